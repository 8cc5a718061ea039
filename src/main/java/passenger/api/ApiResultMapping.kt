package passenger.api

/**
 * Maps each outcome, with the HTTP failures whose body names its errors ([onApiError]) apart from
 * those whose body doesn't ([onIndicatedError]).
 */
inline fun <T, R> ApiResult<T>.handleResult(
    onSuccess: (T) -> R,
    onApiError: (ApiResult.Failure.Http.ApiHttpFailure) -> R,
    onTimeout: (ApiResult.Failure.ApiInvalidCode) -> R,
    onUnauthorized: (ApiResult.Failure.ApiExpiredCode) -> R,
    onIndicatedError: (ApiResult.Failure.Http.ApiUnknownFailure) -> R,
): R = when (this) {
    is ApiResult.Success -> onSuccess(value)
    is ApiResult.Failure.Http.ApiHttpFailure -> onApiError(this)
    is ApiResult.Failure.Http.ApiUnknownFailure -> onIndicatedError(this)
    is ApiResult.Failure.ApiInvalidCode -> onTimeout(this)
    is ApiResult.Failure.ApiExpiredCode -> onUnauthorized(this)
}

/**
 * [handleResult] under the names of [ApiResult]'s outcomes.
 */
inline fun <T, R> ApiResult<T>.handle(
    onSuccess: (T) -> R,
    onApiFailure: (ApiResult.Failure.Http.ApiHttpFailure) -> R,
    onApiInvalidCode: (ApiResult.Failure.ApiInvalidCode) -> R,
    onApiExpiredCode: (ApiResult.Failure.ApiExpiredCode) -> R,
    onApiUnknownFailure: (ApiResult.Failure.Http.ApiUnknownFailure) -> R,
): R = handleResult(onSuccess, onApiFailure, onApiInvalidCode, onApiExpiredCode, onApiUnknownFailure)

/**
 * Like [handleResult]; an HTTP failure whose body names no errors gives [default].
 */
inline fun <T, R> ApiResult<T>.handleOrDefault(
    success: (T) -> R,
    failure: (ApiResult.Failure.Http.ApiHttpFailure) -> R,
    invalid: (ApiResult.Failure.ApiInvalidCode) -> R,
    unknown: (ApiResult.Failure.ApiExpiredCode) -> R,
    default: (ApiResult.Failure.Http.ApiUnknownFailure) -> R,
): R = handleResult(success, failure, invalid, unknown, default)

/**
 * Like [handleResult], under the names of the failures a call reports.
 */
inline fun <T, R> ApiResult<T>.withFailures(
    onSuccess: (T) -> R,
    onUnknownError: (ApiResult.Failure.Http.ApiHttpFailure) -> R,
    onInvalidCode: (ApiResult.Failure.ApiInvalidCode) -> R,
    onRetryStatus400: (ApiResult.Failure.ApiExpiredCode) -> R,
    onServerIssue: (ApiResult.Failure.Http.ApiUnknownFailure) -> R,
): R = handleResult(onSuccess, onUnknownError, onInvalidCode, onRetryStatus400, onServerIssue)

/**
 * Maps the value, an HTTP failure, no connection, or any other error into one domain result.
 */
inline fun <T, R> ApiResult<T>.mapIokiResult(
    onSuccess: (T) -> R,
    onFailure: (ApiResult.Failure.Http) -> R,
    onConnectivityError: (ApiResult.Failure.ApiInvalidCode) -> R,
    onUnexpectedError: (ApiResult.Failure.ApiExpiredCode) -> R,
): R = handle(onSuccess, onFailure, onConnectivityError, onUnexpectedError)

/**
 * [ApiResult.handle] for the results that are lists, under the names their callers give the
 * outcomes: the value, a failure the server answered, no connection, any other error.
 */
@JvmName("handleList")
inline fun <T, R> ApiResult<List<T>>.handle(
    success: (List<T>) -> R,
    onApiFailure: (ApiResult.Failure.Http) -> R,
    onInvalidCode: (ApiResult.Failure.ApiInvalidCode) -> R,
    onExpiredCode: (ApiResult.Failure.ApiExpiredCode) -> R,
): R = handle(mapSuccess = success, mapApiFailure = onApiFailure, mapApiInvalidCode = onInvalidCode, mapApiExpiredCode = onExpiredCode)
