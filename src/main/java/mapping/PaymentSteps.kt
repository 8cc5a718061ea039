package mapping

import com.dormeria.feature.ride.creation.domain.PaymentSelection
import ride.BookingStep
import ride.RideData

/** The step [booking] books from: the step the ride was created from, else the product. */
typealias ProductPayloadMapper = app.booking.BookingSupport.ProductPayloadMapper

/**
 * The created ride after its first update [rideData]: its payment waits for the user. With its
 * solution [available] the user's payment methods are loaded; without, there is nothing to pay.
 */
fun BookingStep.BookingStepLoaded.Selected.reduceSelection(
    rideData: RideData,
    available: ride.PaymentSelection,
): BookingStep.Loaded.PaymentStep.Present {
    val solution = ride.OfferedSolutions.of(rideData, booking.solutionId ?: rideData.offeredSolutions.firstOrNull()?.id)
    return BookingStep.Loaded.PaymentStep.Present(
        ride = booking,
        stage = rideData,
        paymentSelection = if (available == ride.PaymentSelection.Available) PaymentSelection.Loading else PaymentSelection.Present(emptyList(), null),
        offer = paymentDetails?.offer?.takeIf { it.time != null }
            ?: BookingStep.Offer(solution?.hops?.firstOrNull()?.origin?.times?.firstOrNull()),
        label = paymentDetails?.label,
        history = history,
        product = product,
        dates = (paymentDetails?.selection as? PaymentSelection.Present)?.dates.orEmpty(),
    )
}
