package app.booking

import errors.ApiError
import result.Result
import text.ErrorMessage

/** The booking sheet's cancel part, registered with the booking knot. */
interface CancelRideHandler : CancelRideActions

/** The user asked to cancel the ride being booked. */
internal data object CancelRideClicked

/** A ride was cancelled while no booking was loaded. */
data object CancelRideEvent

/** The created ride is cancelled: the booking goes back to the step the ride was created from. */
data object StationAction

/** Cancelling the ride failed with [error], which the snackbar shows. */
data class PaymentMethodState(val error: ErrorMessage?)

/** What [app.booking.actions.PagedLoader.load] gives for a cancel: a success, or the failure with its message. */
typealias CancelResult = Result<Unit, ApiError.WithMessage>
