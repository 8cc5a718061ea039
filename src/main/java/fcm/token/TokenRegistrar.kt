/*
 * Sends the device's push token to the backend and turns the backend's answer into a Result that
 * callers can match on.
 */
package fcm.token

import com.dormeria.lib.api.models.ApiDeviceRequest
import com.dormeria.lib.api.models.ApiDeviceResponse
import passenger.api.ApiResult
import passenger.api.BackendService
import result.Result

/** Registers the push token of this device at the backend. */
interface TokenRegistrar {

    suspend fun register(token: String): Result<ApiDeviceResponse, ApiResult.Failure>
}

internal class BackendTokenRegistrar(private val service: BackendService) : TokenRegistrar {

    /**
     * Each ApiResult case maps to one Result case: a success passes on its value, and a failure
     * becomes the error as the whole ApiResult.Failure, so callers keep everything it carries.
     */
    override suspend fun register(token: String): Result<ApiDeviceResponse, ApiResult.Failure> =
        when (val result = service.registerDevice(ApiDeviceRequest(token))) {
            is ApiResult.Success -> Result.Success(result.value)
            is ApiResult.Failure -> Result.Failure(result)
        }
}
