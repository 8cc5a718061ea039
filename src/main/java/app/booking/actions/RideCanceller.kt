package app.booking.actions

import com.dormeria.lib.api.models.ApiCancellationRequest
import errors.ApiError
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import resources.StringResources
import result.Result
import text.ErrorMessage

/**
 * Cancels a created ride on the server: [load]'s url is the ride id, its index the ride version.
 * Gives a success, or a failure with the message to show.
 */
class RideCanceller(private val service: IokiService) : PagedLoader {

    override suspend fun load(url: String, index: Int): Any? = cancel(url, index)

    private suspend fun cancel(rideId: String, rideVersion: Int): Result<Unit, ApiError.WithMessage> =
        when (val result = service.cancelRide(rideId, ApiCancellationRequest(rideVersion = rideVersion))) {
            is ApiResult.Success -> Result.Success(Unit)
            is ApiResult.Failure.Http -> failure(result.errorMessage() ?: ErrorMessage.fromResource(StringResources.genericError))
            is ApiResult.Failure.ApiInvalidCode -> failure(ErrorMessage.fromResource(StringResources.connectivityError))
            is ApiResult.Failure.ApiExpiredCode -> failure(ErrorMessage.fromResource(StringResources.genericError))
        }

    private fun failure(message: ErrorMessage) = Result.Failure(ApiError.WithMessage(message))
}
