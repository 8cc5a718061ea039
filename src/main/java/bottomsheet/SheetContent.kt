package bottomsheet

import android.view.View
import androidx.fragment.app.Fragment
import com.dormeria.lib.dynamic.bottom.sheet.DynamicBottomSheet
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

/** A content of the booking map's bottom sheet: its layout and how it binds to the screen. */
interface SheetContent {
    /** The layout the sheet shows. */
    val contentId: Int

    /** Read out when the content is shown, if anything. */
    val announcement: ErrorMessage?

    /** Binds the freshly inflated [view] to [fragment]. */
    fun attachView(fragment: Fragment, view: View)

    /** Subscribes what the content observes; [disposables] are disposed when the content is replaced. */
    fun bindDisposables(fragment: Fragment, sheet: DynamicBottomSheet, disposables: CompositeDisposable)
}
