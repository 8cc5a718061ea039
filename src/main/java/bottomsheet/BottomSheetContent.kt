/*
 * Adapts a fragment-typed content to SheetContent. Its layout and announcement come from layoutId
 * and viewFactory, attachView does nothing, and binding casts the fragment to F and hands
 * bindFragment the sheet's content view.
 */
package bottomsheet

import android.view.View
import androidx.fragment.app.Fragment
import com.dormeria.lib.dynamic.bottom.sheet.DynamicBottomSheet
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

/** A sheet content that shows [layoutId], reads out [viewFactory] and binds through [bindFragment]. */
interface BottomSheetContent<F : Fragment> : SheetContent {
    val layoutId: Int
    val viewFactory: ErrorMessage

    fun bindFragment(fragment: F, view: View, disposables: CompositeDisposable)

    override val contentId: Int get() = layoutId
    override val announcement: ErrorMessage? get() = viewFactory

    override fun attachView(fragment: Fragment, view: View) = Unit

    @Suppress("UNCHECKED_CAST")
    override fun bindDisposables(fragment: Fragment, sheet: DynamicBottomSheet, disposables: CompositeDisposable) {
        // Returns without binding when the sheet has no content view. The cast is unchecked, so
        // this content must only be shown in a fragment of type F.
        bindFragment(fragment as F, sheet.contentView ?: return, disposables)
    }
}
