package api

import passenger.api.ApiResult
import passenger.api.errorMessage
import passenger.api.handle
import passenger.api.handleResult
import passenger.api.logApiFailure
import text.ErrorMessage

/** Maps each outcome of a call into the caller's result: the value, an HTTP failure, no connection, any other error. */
inline fun <T, R> ApiResult<T>.flatMapResult(
    convertSuccess: (T) -> R,
    convertFailure: (ApiResult.Failure.Http) -> R,
    onIgnoreFailure: (ApiResult.Failure.ApiInvalidCode) -> R,
    onError: (ApiResult.Failure.ApiExpiredCode) -> R,
): R = handle(convertSuccess, convertFailure, onIgnoreFailure, onError)

/**
 * Maps each outcome into the domain's result, with the HTTP failures whose body names its errors
 * apart from those whose body doesn't.
 */
inline fun <T, R> ApiResult<T>.intoDomainResult(
    onSuccess: (T) -> R,
    onApiFailure: (ApiResult.Failure.Http.ApiHttpFailure) -> R,
    onInvalidCode: (ApiResult.Failure.ApiInvalidCode) -> R,
    onExpiredCode: (ApiResult.Failure.ApiExpiredCode) -> R,
    onUnknownFailure: (ApiResult.Failure.Http.ApiUnknownFailure) -> R,
): R = handleResult(onSuccess, onApiFailure, onInvalidCode, onExpiredCode, onUnknownFailure)

/** Like the above, with every HTTP failure mapped by [onFailure]. */
inline fun <T, R> ApiResult<T>.intoDomainResult(
    onSuccess: (T) -> R,
    onFailure: (ApiResult.Failure.Http) -> R,
    onInvalidCode: (ApiResult.Failure.ApiInvalidCode) -> R,
    onExpiredCode: (ApiResult.Failure.ApiExpiredCode) -> R,
): R = handle(onSuccess, onFailure, onInvalidCode, onExpiredCode)

/** The message of the failure's error body, or null when it has none. */
fun ApiResult.Failure.Http.errorBody(): ErrorMessage? = errorMessage()

fun Any.logFailure(failure: Any, message: () -> String) = logApiFailure(this, failure, message)

fun Any.logApiError(failure: Any, message: () -> String) = logApiFailure(this, failure, message)

fun Any.logHttpError(failure: Any, message: () -> String) = logApiFailure(this, failure, message)
