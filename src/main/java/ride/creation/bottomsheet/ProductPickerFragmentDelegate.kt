/*
 * Sets up the product picker step of the ride creation sheet with its layout and title resource.
 * On setup it logs that the picker was shown and binds the booking type buttons to the view model.
 * It then binds the view model's state to the view and fragment, with subscriptions kept in the
 * passed disposables.
 */
package ride.creation.bottomsheet

import analytics.logEvent
import android.view.View
import booking.BookingTypeViewModel
import ride.creation.bottomsheet.BookingTypeButtons.bindButtons
import ride.creation.bottomsheet.BookingTypeButtons.bindState
import delegate.FragmentDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.map.RideCreationFragment
import text.ErrorMessage
import ride.creation.R
import tracking.RideScreenEvents

class ProductPickerFragmentDelegate(
    private val viewModel: BookingTypeViewModel,
) : FragmentDelegate<RideCreationFragment> {
    override val layoutRes: Int = R.layout.content_booking_product_picker
    override val toolbar: ErrorMessage = ErrorMessage.fromResource(R.string.product_picker_title)

    override fun setupFragment(
        fragment: RideCreationFragment,
        view: View,
        disposables: CompositeDisposable
    ) {
        logEvent(RideScreenEvents.ProductPickerShown)
        bindButtons(view, viewModel)
        bindState(viewModel, disposables, view, fragment)
    }
}
