package app.booking

import app.booking.model.RideStatus
import app.paymentmethod.PaymentMethod
import com.dormeria.feature.ride.creation.domain.PaymentSelection
import com.dormeria.lib.api.models.ApiOfferedSolution
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideResponse
import ride.BookingStep

// What RideStateReducer reads of the created ride and its payment step.

/** Where the observed ride stands. */
internal val BookingStep.Stage.stage: RideStatus get() = status

/** Steps of one kind are observed alike. */
internal val BookingStep.kind: BookingStep.StepRole get() = role

/** The payment method chosen for the ride, null while none is. */
internal val BookingStep.PaymentDetails.id: PaymentMethod? get() = (selection as? PaymentSelection.Present)?.selected

internal fun List<ApiOfferedSolution>.hasDrtHop(): Boolean = anyHasDrtHop()

/** The step a reset leads back to: the step the ride was created from, else the product. */
internal fun BookingSupport.ProductPayloadMapper.payloadOf(step: BookingStep): BookingStep =
    previousStep(step) ?: BookingStep.ProductSelection(step.product)

internal object RideRules {
    /** A ride is booked again by itself only with a payment method already chosen. */
    fun canRetry(paymentMethod: PaymentMethod?): Boolean = paymentMethod != null
}

internal object PaymentSelectionMapper {
    /** The [ride] as the server has it now, bookable from its creation until its validity ends. */
    fun toRideData(ride: ApiRideResponse, product: ApiProduct): BookingStep.Stage = BookingStep.Stage(
        status = statusOf(ride.state),
        rideVersion = ride.version,
        offeredSolutions = ride.offeredSolutions,
        fare = ride.fare,
        start = ride.createdAt,
        end = ride.validForPassengerUntil,
        timeZone = product.timezone,
    )

    private fun statusOf(state: apimodel.RideState): RideStatus = when (state) {
        apimodel.RideState.DRAFT, apimodel.RideState.SEARCHING, apimodel.RideState.OFFERED,
        apimodel.RideState.UNSUPPORTED -> RideStatus.Created
        apimodel.RideState.PASSENGER_ACCEPTED -> RideStatus.Booked.Pending
        apimodel.RideState.DRIVER_ACCEPTED, apimodel.RideState.PICKED_UP,
        apimodel.RideState.DROPPED_OFF -> RideStatus.Booked.Confirmed
        apimodel.RideState.CANCELLED -> RideStatus.Booked.Cancelled
    }
}
