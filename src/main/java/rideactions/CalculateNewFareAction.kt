/*
 * Previews a booked ride's fare for a new passenger list in two server calls: it loads the ride to
 * read its current version, then asks for the fare preview at that version. Either call failing
 * ends the calculation early with a FareError. Its message is the server's error text or the
 * generic error string.
 */
package rideactions

import com.dormeria.lib.api.models.ApiCalculateNewFareRequest
import money.Money
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import passengermodel.Passenger
import passengermodel.PassengerMapping
import result.Result
import resources.StringResources
import text.ErrorMessage

/** The fare a booked ride would have with other passengers, as the server previews it. */
class CalculateNewFareAction(private val iokiService: IokiService) {

    data class NewFare(val price: Money, val currency: String)

    data class FareError(val message: ErrorMessage)

    suspend fun calculate(rideId: String, passengers: List<Passenger>): Result<NewFare, FareError> {
        val ride = when (val result = iokiService.getRide(rideId)) {
            is ApiResult.Success -> result.value
            is ApiResult.Failure -> return Result.Failure(failure(result))
        }
        /**
         * The version read just above goes into the request, so the preview is asked for against
         * the ride as it was just loaded.
         */
        val request = ApiCalculateNewFareRequest(ride.version, passengers.map(PassengerMapping::toRequest))
        return when (val result = iokiService.calculateFarePreview(rideId, request)) {
            is ApiResult.Success -> {
                val price = result.value.bookingPrice
                // The currency appears twice: inside the Money and as its own field, both taken
                // from bookingPrice.currency.
                Result.Success(NewFare(Money(price.amount, price.currency), price.currency))
            }
            is ApiResult.Failure -> Result.Failure(failure(result))
        }
    }

    /**
     * Only HTTP failures are asked for an error message. Any other failure, or an HTTP one whose
     * errorMessage() gives null, falls back to the generic error string.
     */
    private fun failure(failure: ApiResult.Failure) = FareError(
        (failure as? ApiResult.Failure.Http)?.errorMessage() ?: ErrorMessage.fromResource(StringResources.genericError)
    )
}
