package binder

import android.view.View
import androidx.fragment.app.Fragment
import bottomsheet.SheetContent
import com.dormeria.lib.dynamic.bottom.sheet.DynamicBottomSheet
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import text.ErrorMessage

/**
 * A booking sheet content under the binders' names: [layoutId] is shown with [title] read out, then
 * [bindView] binds it; [unbindView] runs when its disposables are disposed (the content is replaced).
 */
interface ViewBinder<F : Fragment> : SheetContent {
    val layoutId: Int
    val title: ErrorMessage?

    fun bindView(fragment: F, view: View, disposables: CompositeDisposable)

    fun unbindView(fragment: F, view: View) = Unit

    override val contentId: Int get() = layoutId
    override val announcement: ErrorMessage? get() = title

    override fun attachView(fragment: Fragment, view: View) = Unit

    @Suppress("UNCHECKED_CAST")
    override fun bindDisposables(fragment: Fragment, sheet: DynamicBottomSheet, disposables: CompositeDisposable) {
        val view = sheet.contentView ?: return
        bindView(fragment as F, view, disposables)
        disposables.add(Disposable.fromAction { unbindView(fragment, view) })
    }
}
