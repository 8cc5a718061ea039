package app.booking.actions

import java.time.LocalDate
import passenger.api.ApiResult
import passenger.api.IokiService

/** Books the ride [create]'s base ride again on further dates, as one ride series. */
interface CreateRideSeriesUseCase {
    suspend fun create(baseRideId: String, additionalDates: List<LocalDate>): Result

    sealed class Result {
        data class Success(val rideSeriesId: String) : Result()
        data object Failure : Result()
    }
}

/** Creates the ride series on the server. */
class FailedRidesAdapter(private val iokiService: IokiService) : CreateRideSeriesUseCase {

    override suspend fun create(baseRideId: String, additionalDates: List<LocalDate>): CreateRideSeriesUseCase.Result =
        when (val result = iokiService.createRideSeries(baseRideId, additionalDates)) {
            is ApiResult.Success -> CreateRideSeriesUseCase.Result.Success(result.value.id)
            is ApiResult.Failure -> CreateRideSeriesUseCase.Result.Failure
        }
}
