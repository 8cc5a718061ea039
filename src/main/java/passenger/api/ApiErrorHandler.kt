package passenger.api

import com.dormeria.lib.api.models.ApiErrorBody

/**
 * Sees every failed response of the passenger API before its caller does: the errors of the body
 * (empty when it names none) and the HTTP status. Returns true when it acted on the failure.
 */
interface ApiErrorHandler {
    fun handle(apiErrors: List<ApiErrorBody.ApiError>, httpCode: Int): Boolean
}
