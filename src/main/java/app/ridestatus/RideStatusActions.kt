package app.ridestatus

import app.booking.actions.RideCanceller
import app.booking.model.StationConverter
import booking.BookingConstraints
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideInquiryRequest
import com.dormeria.lib.api.models.ApiRideResponse
import errors.ApiError
import options.PassengerTypeInfo
import passenger.Passenger
import passenger.api.ApiResult
import passenger.api.IokiService
import resources.StringResources
import result.Result
import text.ErrorMessage

/** What the ride status screen asks the server itself: cancelling the ride, and what its passengers may be. */
class RideStatusActions(private val service: IokiService) {

    /** Cancels [ride] at the version it was shown with; the message to show when that fails (the server's, or a generic one), else null. */
    suspend fun cancel(ride: ApiRideResponse): ErrorMessage? {
        val failure = RideCanceller(service).load(ride.id, ride.version) as? Result.Failure<*> ?: return null
        return (failure.error as? ApiError.WithMessage)?.errorMessage ?: ErrorMessage.fromResource(StringResources.genericError)
    }

    /**
     * The booked [ride]'s passengers and what the passenger options may make of them under [product]:
     * its passenger kinds and options, and as many passengers as the server takes for the ride's ends.
     */
    suspend fun passengersToEdit(ride: ApiRideResponse, product: ApiProduct): EditRidePassengers? {
        val inquiry = service.postRideInquiry(ApiRideInquiryRequest(product.id, ride.origin.inquired(), ride.destination.inquired()))
        val maxPassengers = (inquiry as? ApiResult.Success)?.value?.constraints?.maxPassengers ?: return null
        val constraints: BookingConstraints = StationConverter.convert(product, maxPassengers)
        return EditRidePassengers(ride.passengers.map { it.toPassenger() }, ride.id, constraints)
    }

    private fun ApiLocation.inquired() =
        ApiRideInquiryRequest.Location(lat, lng, locationName, streetName, streetNumber, city, county, country, postalCode, null)

    private fun ApiRideResponse.ZalnoTro.toPassenger() = Passenger(
        name = if (firstName != null && lastName != null) Passenger.Name(firstName, lastName) else null,
        type = PassengerTypeInfo(type, PassengerTypeInfo.PassengerType.entries.firstOrNull { it.name.equals(type, true) } ?: PassengerTypeInfo.PassengerType.ADULT),
        customerId = null,
    )
}
