/*
 * Result of loading ride series: one page with a last-page flag, or a failure.
 */
package app.ride.booking

import com.dormeria.lib.api.models.ApiRideSeries
import text.ErrorMessage

sealed interface RideSeriesResult {
  data class Success(val rideSeries: List<ApiRideSeries>, val lastPage: Boolean) : RideSeriesResult
  data class Failure(val message: ErrorMessage?) : RideSeriesResult
}
