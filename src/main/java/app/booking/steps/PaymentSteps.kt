package app.booking.steps

import app.booking.model.RideStatus
import com.dormeria.feature.ride.creation.domain.PaymentSelection
import ride.BookingStep

// The payment step's moves: booking starts, fails, or the ride is cancelled.

/** The booking of [step]'s ride runs: the step is active until it succeeds or fails. */
fun bookingInProgressStep(step: BookingStep.Loaded.PaymentStep, stage: BookingStep.Stage, selection: PaymentSelection): BookingStep.Loaded.PaymentStep =
    BookingStep.Loaded.PaymentStep.Active(step.ride, stage, selection, step.offer, step.label, step.history, step.product, step.dates)

/** The booking failed: the payment waits for the user again. */
fun bookingFailedStep(step: BookingStep.Loaded.PaymentStep, stage: BookingStep.Stage, selection: PaymentSelection): BookingStep.Loaded.PaymentStep =
    BookingStep.Loaded.PaymentStep.Present(step.ride, stage, selection, step.offer, step.label, step.history, step.product, step.dates)

/** The ride is cancelled; the step stays to show it. */
fun cancelledStep(step: BookingStep.Loaded.PaymentStep, stage: BookingStep.Stage, selection: PaymentSelection): BookingStep.Loaded.PaymentStep =
    BookingStep.Loaded.PaymentStep.Present(
        step.ride, stage.copy(status = RideStatus.Booked.Cancelled), selection, step.offer, step.label, step.history, step.product, step.dates,
    )
