package steps

import app.booking.BookingSupport
import app.booking.model.CreatedRide
import app.booking.model.RideRequest
import app.booking.steps.bookingFailedStep
import app.booking.steps.cancelledStep
import com.dormeria.feature.ride.creation.domain.PaymentSelection
import ride.BookingStep

// The booking steps after a cancel of the created ride: back to where it was created, or unchanged when it failed.

/** The step the cancelled ride was created from; the step itself when it holds no created ride. */
fun BookingStep.findStep(): BookingStep? = when (this) {
    is BookingStep.Offers, is BookingStep.Booking -> BookingSupport.ProductPayloadMapper.previousStep(this)
    else -> this
}

/** With no step to go back to: a payment step shows its ride cancelled, any other goes to its product. */
fun defaultStep(step: BookingStep): BookingStep = when (step) {
    is BookingStep.Loaded.PaymentStep -> cancelledStep(step, step.stage, step.paymentSelection)
    else -> BookingStep.ProductSelection(step.product)
}

/** The ride wasn't cancelled: its payment waits for the user again. */
fun applyStep(step: BookingStep.Loaded.PaymentStep, stage: BookingStep.Stage, selection: PaymentSelection): BookingStep =
    bookingFailedStep(step, stage, selection)

/** The ride wasn't cancelled: it waits for its confirmation again. */
fun applyStep(step: BookingStep.Confirmation.Ready, ride: CreatedRide, request: RideRequest): BookingStep =
    step.copy(ride = ride, request = request)
