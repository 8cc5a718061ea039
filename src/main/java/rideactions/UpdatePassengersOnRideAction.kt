/*
 * Sends a ride's new passenger list as one purchase call and sorts the outcome into three results:
 * the updated ride, a rejection on HTTP 409, or a failure. HTTP failures other than 409 carry the
 * server's error message; other failures carry none.
 */
package rideactions

import androidx.fragment.app.Fragment
import com.dormeria.lib.api.models.ApiRideResponse
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import passengermodel.Passenger
import passengermodel.PassengerMapping
import text.ErrorMessage

/**
 * Changes the passengers of a booked ride at its version and fare version. A changed ride or fare
 * meanwhile (409) rejects the change.
 */
class UpdatePassengersOnRideAction(private val iokiService: IokiService) {

    sealed class Result {
        data class Success(val ride: ApiRideResponse) : Result()

        data object Rejected : Result()

        /**
         * message is null for failures that were not HTTP errors.
         */
        data class Failed(val message: ErrorMessage?) : Result()
    }

    @Suppress("UNUSED_PARAMETER")
    suspend fun update(
        hostFragment: Fragment,
        rideId: String,
        passengers: List<Passenger>,
        rideVersion: Int,
        fareVersion: Int?,
    ): Result {
        val requests = passengers.map(PassengerMapping::toRequest)
        // The last purchase argument is always null here; fareVersion may be null and is passed on
        // as given.
        return when (val result = iokiService.purchase(rideId, requests, rideVersion, fareVersion, null)) {
            is ApiResult.Success -> Result.Success(result.value)
            is ApiResult.Failure.Http -> if (result.statusCode == 409) Result.Rejected else Result.Failed(result.errorMessage())
            is ApiResult.Failure -> Result.Failed(null)
        }
    }
}
