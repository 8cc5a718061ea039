package app.booking

import com.dormeria.lib.api.models.ApiOfferedSolution
import ride.BookingStep

// What RideStateReducer reads of the created ride and its payment step.

/** Steps of one kind are observed alike. */
internal val BookingStep.kind: BookingStep.StepRole get() = role

/** The payment method chosen for the ride, null while none is. */
internal val BookingStep.PaymentDetails.id: ride.PaymentMethod?
    get() = (selection as? com.dormeria.feature.ride.creation.domain.PaymentSelection.Present)?.selected

internal fun List<ApiOfferedSolution>.hasDrtHop(): Boolean = anyHasDrtHop()

/** The step a reset leads back to: the step the ride was created from, else the product. */
internal fun BookingSupport.ProductPayloadMapper.payloadOf(step: BookingStep): BookingStep =
    previousStep(step) ?: BookingStep.ProductSelection(step.product)

/** The payment step booking the ride [booking]. */
internal fun BookingStep.Loaded.PaymentStep.Present.copy(booking: BookingStep.RideRef): BookingStep.Loaded.PaymentStep.Present =
    copy(ride = booking)

/** The ride request of a step that carries one (the ride of a step paid first is created from it). */
internal val BookingStep.request: app.booking.model.RideRequest?
    get() = when (this) {
        is BookingStep.Confirmation.Ready -> request
        is BookingStep.Payment.Ready -> request
        is BookingStep.StepState -> request
        else -> null
    }

/** The followed ride's step with its update [rideData]. */
internal fun BookingStep.BookingStepLoaded.Active.Default.copy(rideData: ride.RideData): BookingStep =
    (this as BookingStep.Loaded.PaymentStep.Present).copy(stage = rideData)

internal fun BookingStep.BookingStepLoaded.Active.PaymentSelected.copy(rideData: ride.RideData): BookingStep =
    (this as BookingStep.Loaded.PaymentStep.Active).copy(stage = rideData)
