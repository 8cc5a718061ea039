/*
 * Fills the booking sheet while no product is loaded. It points at an empty layout, announces
 * nothing and attaches no behaviour.
 */
package app.ride.creation.bottomsheet

import android.view.View
import androidx.fragment.app.Fragment
import bottomsheet.SheetContent
import com.dormeria.R
import com.dormeria.lib.dynamic.bottom.sheet.DynamicBottomSheet
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

/** The sheet while no product is loaded: nothing to show. */
object EmptyContent : SheetContent {
    override val contentId: Int = R.layout.booking_sheet_empty
    override val announcement: ErrorMessage? = null

    /**
     * Attaching the view and binding disposables are both no-ops, so nothing is added to the
     * fragment's disposables.
     */
    override fun attachView(fragment: Fragment, view: View) = Unit

    override fun bindDisposables(fragment: Fragment, sheet: DynamicBottomSheet, disposables: CompositeDisposable) = Unit
}
