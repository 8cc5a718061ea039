package app.api

import passenger.api.ApiResult
import passenger.api.logApiFailure

/**
 * Maps each outcome of a call: its value, an HTTP failure, no connection, or any other error.
 */
inline fun <T, R> ApiResult<T>.handle(
    onSuccess: (T) -> R,
    onError: (ApiResult.Failure.Http) -> R,
    onExpiredToken: (ApiResult.Failure.ApiInvalidCode) -> R,
    onInvalidSession: (ApiResult.Failure.ApiExpiredCode) -> R,
): R = when (this) {
    is ApiResult.Success -> onSuccess(value)
    is ApiResult.Failure.Http -> onError(this)
    is ApiResult.Failure.ApiInvalidCode -> onExpiredToken(this)
    is ApiResult.Failure.ApiExpiredCode -> onInvalidSession(this)
}

/** Logs a failed call at error level under this object's tag. */
fun Any.logApiError(failure: Any, message: () -> String) = logApiFailure(this, failure, message)
