/*
 * Declares a suspending fetch of ride bookings for a filter query. It yields either one page of
 * single and series bookings, or a failure.
 */
package app.ride.booking

import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.lib.api.models.ApiRideSeriesRideResponse
import text.ErrorMessage
import filter.RideBookingQuery

internal interface ElreVoRepository {
  suspend fun fetchBookings(query: RideBookingQuery): ElreVoResult

  sealed class ElreVoResult {
    data class Success(
      val rideBookings: List<ApiRideResponse>,
      val isLastPageOfRides: Boolean,
      val rideSeriesBookings: List<ApiRideSeriesRideResponse>,
      val hasOngoingRide: Boolean,
    ) : ElreVoResult()

    /**
     * The message is nullable, so a failure may carry no text to show.
     */
    data class Failure(val userMessage: ErrorMessage?) : ElreVoResult()
  }
}
