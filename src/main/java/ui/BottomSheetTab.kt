package ui

import android.view.View
import androidx.fragment.app.Fragment
import bottomsheet.SheetContent
import com.dormeria.lib.dynamic.bottom.sheet.DynamicBottomSheet
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

/**
 * A booking sheet content under the tabs' names: [layoutId] with its [label] read out;
 * [onViewCreated] sets the fresh view up, [bind] subscribes it until the content is replaced.
 */
interface BottomSheetTab : SheetContent {
    val label: ErrorMessage
    val layoutId: Int

    fun bind(fragment: Fragment, view: View, disposables: CompositeDisposable)

    fun onViewCreated(fragment: Fragment, view: View)

    override val contentId: Int get() = layoutId
    override val announcement: ErrorMessage? get() = label

    override fun attachView(fragment: Fragment, view: View) = onViewCreated(fragment, view)

    override fun bindDisposables(fragment: Fragment, sheet: DynamicBottomSheet, disposables: CompositeDisposable) {
        bind(fragment, sheet.contentView ?: return, disposables)
    }
}
