package reducers

import app.booking.model.BookingOptions
import ride.BookingStep
import ride.RideState

/**
 * The state with the booking options of its options step changed by [update]; a state without
 * booking options to change stays as it is, whatever [change] asked.
 */
@Suppress("UNUSED_PARAMETER")
fun RideState.updateBookingOptions(change: Any, update: BookingOptions.() -> BookingOptions): RideState {
    val state = this as? RideState.PaymentSelectionLoaded ?: return this
    val step = state.step as? BookingStep.Options ?: return this
    return state.copy(step = step.copy(bookingOptions = step.bookingOptions.update()))
}
