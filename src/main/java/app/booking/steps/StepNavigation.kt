/*
 * Reads the booking time a step has settled, steps back to the time, origin or destination step,
 * and rewrites the options step's booking options. A loaded step asks the last step of its
 * history, repeating until one holds the time.
 */
package app.booking.steps

import app.booking.model.BookingOptions
import app.booking.model.BookingTime
import ride.BookingStep
import ride.RideState
import steps.backToDestination
import steps.backToOrigin
import steps.backToTime

/** The booking time the step has settled; null before the time is chosen. */
fun BookingStep.selectedBookingTime(): BookingTime? = when (this) {
    is BookingStep.Time -> time?.value
    is BookingStep.PrebookingTime -> time?.value
    is BookingStep.Origin -> time
    is BookingStep.Destination -> time
    is BookingStep.Options -> time
    is BookingStep.Payment.Ready -> request.bookingTime
    is BookingStep.Confirmation.Ready -> request.bookingTime
    is BookingStep.StepState -> request.bookingTime
    is BookingStep.BookingStepLoaded.OfferSelected -> offer.request.bookingTime
    is BookingStep.Loaded -> history.lastOrNull()?.selectedBookingTime()
    is BookingStep.ProductSelection -> null
}

fun BookingStep.toTimeStep(): BookingStep = backToTime(this)

fun BookingStep.toOriginStep(): BookingStep = backToOrigin(this)

fun BookingStep.toDestinationStep(): BookingStep = backToDestination(this)

/** The state with the booking options of its options step changed by [update]. */
fun RideState.updateBookingOptions(change: Any, update: BookingOptions.() -> BookingOptions): RideState {
    // A state that is not loaded gives null here, which fails the check below.
    val step = (this as? RideState.Loaded)?.step
    // Throws IllegalStateException naming the change and the state; past this line, step is known
    // to be an options step.
    check(step is BookingStep.Options) { "Unexpected $change in $this" }
    return copy(step = step.copy(bookingOptions = step.bookingOptions.update()))
}
