/*
 * Adapts a screen's layout, title and binding step to the SheetContent contract. The layout id
 * becomes the content id and the title becomes the announcement. Binding runs when the sheet binds
 * its disposables, and attachView does nothing.
 */
package content

import android.view.View
import androidx.fragment.app.Fragment
import bottomsheet.SheetContent
import com.dormeria.lib.dynamic.bottom.sheet.DynamicBottomSheet
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

/** A sheet content that shows [layoutId], reads out [title] and binds in [onViewCreated]. */
interface ContentDelegate<F : Fragment> : SheetContent {
    val layoutId: Int
    val title: ErrorMessage

    fun onViewCreated(fragment: F, view: View, disposables: CompositeDisposable)

    override val contentId: Int get() = layoutId
    override val announcement: ErrorMessage? get() = title

    override fun attachView(fragment: Fragment, view: View) = Unit

    @Suppress("UNCHECKED_CAST")
    override fun bindDisposables(fragment: Fragment, sheet: DynamicBottomSheet, disposables: CompositeDisposable) {
        // While the sheet has no content view, onViewCreated is skipped. The fragment is taken to
        // be of the delegate's type F.
        onViewCreated(fragment as F, sheet.contentView ?: return, disposables)
    }
}
