/*
 * Sets up the payment step of the ride creation sheet by supplying its layout and title resource.
 * On setup it logs that the payment screen was shown. It then binds the progress view and the
 * sheet to the booking view model.
 */
package ride.creation.bottomsheet

import analytics.logEvent
import ride.creation.bottomsheet.BookingBottomSheet.bindProgressView
import ride.creation.bottomsheet.BookingBottomSheet.bindSheet
import android.view.View
import delegate.FragmentDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.map.RideCreationFragment
import text.ErrorMessage
import app.ride.home.CompositeBookingDelegate
import ride.creation.R
import tracking.PaymentScreenEvents

internal class PaymentFragmentDelegate(
    private val viewModel: CompositeBookingDelegate
) : FragmentDelegate<RideCreationFragment> {
    override val layoutRes: Int = R.layout.content_booking_payment
    override val toolbar: ErrorMessage = ErrorMessage.fromResource(R.string.payment_title)

    override fun setupFragment(
        fragment: RideCreationFragment, view: View, disposables: CompositeDisposable,
    ) {
        logEvent(PaymentScreenEvents.PaymentShown)
        bindProgressView(view, viewModel)
        // Subscriptions go into the passed disposables, so they live until that container is
        // cleared.
        bindSheet(viewModel, fragment, disposables, view)
    }
}
