package mapping

import app.booking.model.RideStatus
import app.payment.toPaymentMethod
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideResponse
import ride.BookingStep
import ride.OfferedSolution
import ride.PaymentMethod
import ride.RideData
import ride.RideStage
import selection.PaymentSelection

/** Reads the created ride as the booking follows it, and what its payment step offers. */
object PaymentSelectionMapper {
    /** The [ride] as the server has it now, bookable from its creation until its validity ends. */
    fun toRideData(ride: ApiRideResponse, product: ApiProduct): RideData = BookingStep.Stage(
        status = statusOf(ride.state),
        rideVersion = ride.version,
        // A booked ride offers nothing more: the solution it was booked with stands for its offer.
        offeredSolutions = ride.offeredSolutions.ifEmpty { listOfNotNull(ride.bookedSolution) },
        fare = ride.fare,
        start = ride.createdAt,
        end = ride.validForPassengerUntil,
        timeZone = product.timezone,
        stage = stageOf(ride.state),
        paymentMethod = ride.paymentMethod?.toPaymentMethod(),
    )

    /** The offered solution is booked with a payment to choose; a solution gone from the offers can't be. */
    fun select(offeredSolution: com.dormeria.lib.api.models.ApiOfferedSolution?): OfferedSolution =
        if (offeredSolution != null) OfferedSolution.Available(offeredSolution) else OfferedSolution.Unavailable

    /** What the ride assigned to a vehicle is paid with; null while it has no payment method. */
    @JvmStatic
    fun map(assigned: model.RideStage.Assigned, paymentMethod: PaymentMethod?, fare: ApiFareResponse?): PaymentSelection? =
        paymentMethod?.let { PaymentSelection(it, fare) }

    /**
     * The booking's view of the ride: offered (its booking pending until the offer runs out), its
     * booking created, confirmed by the operator's vehicle, or cancelled.
     */
    private fun statusOf(state: apimodel.RideState): RideStatus = when (state) {
        apimodel.RideState.DRAFT, apimodel.RideState.SEARCHING, apimodel.RideState.OFFERED,
        apimodel.RideState.UNSUPPORTED -> RideStatus.Booked.Pending
        apimodel.RideState.PASSENGER_ACCEPTED -> RideStatus.Created
        apimodel.RideState.DRIVER_ACCEPTED, apimodel.RideState.PICKED_UP,
        apimodel.RideState.DROPPED_OFF -> RideStatus.Booked.Confirmed
        apimodel.RideState.CANCELLED -> RideStatus.Booked.Cancelled
    }

    private fun stageOf(state: apimodel.RideState): RideStage = when (state) {
        apimodel.RideState.DRAFT, apimodel.RideState.SEARCHING -> RideStage.Processing.Searching
        apimodel.RideState.OFFERED -> RideStage.Settled.Found
        apimodel.RideState.UNSUPPORTED -> RideStage.Settled.Restricted
        apimodel.RideState.PASSENGER_ACCEPTED -> RideStage.Pending.Unassigned
        apimodel.RideState.DRIVER_ACCEPTED, apimodel.RideState.PICKED_UP,
        apimodel.RideState.DROPPED_OFF -> RideStage.Assigned
        apimodel.RideState.CANCELLED -> RideStage.Cancelled
    }
}
