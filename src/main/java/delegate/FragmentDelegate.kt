/*
 * Adapts a fragment screen typed as F to the bottom sheet's content contract. The sheet's content
 * id and announcement come from the delegate's own layoutRes and toolbar, and all binding happens
 * in bindDisposables rather than attachView.
 */
package delegate

import android.view.View
import androidx.fragment.app.Fragment
import bottomsheet.SheetContent
import com.dormeria.lib.dynamic.bottom.sheet.DynamicBottomSheet
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

/** A sheet content that shows [layoutRes], reads out [toolbar] and binds in [setupFragment]. */
interface FragmentDelegate<F : Fragment> : SheetContent {
    val layoutRes: Int
    val toolbar: ErrorMessage

    fun setupFragment(fragment: F, view: View, disposables: CompositeDisposable)

    override val contentId: Int get() = layoutRes
    override val announcement: ErrorMessage? get() = toolbar

    override fun attachView(fragment: Fragment, view: View) = Unit

    @Suppress("UNCHECKED_CAST")
    override fun bindDisposables(fragment: Fragment, sheet: DynamicBottomSheet, disposables: CompositeDisposable) {
        // The cast to F is unchecked, so a delegate must only be bound with its own fragment type;
        // with no content view yet, setupFragment is not called.
        setupFragment(fragment as F, sheet.contentView ?: return, disposables)
    }
}
