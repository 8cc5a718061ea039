package passenger.api

import app.log.LogLevel
import app.log.Logger

/**
 * Logs a failed API call at error level under [tag]: the message, then what failed. A failure that
 * carries an exception passes it on.
 */
fun logApiFailure(tag: Any, failure: Any, message: () -> String) {
    if (Logger.isLoggable(LogLevel.ERROR)) {
        Logger.error(tag, "${message()}: ${failure.describe()}", failure.cause())
    }
}

@JvmName("logApiFailureHere")
fun Any.logApiFailure(failure: Any, message: () -> String) = logApiFailure(this, failure, message)

fun logApiError(tag: Any, failure: Any, message: () -> String) = logApiFailure(tag, failure, message)

@JvmName("logApiErrorHere")
fun Any.logApiError(failure: Any, message: () -> String) = logApiFailure(this, failure, message)

fun logFailure(tag: Any, failure: Any, message: () -> String) = logApiFailure(tag, failure, message)

@JvmName("logFailureHere")
fun Any.logFailure(failure: Any, message: () -> String) = logApiFailure(this, failure, message)

private fun Any.describe(): String = when (this) {
    is ApiResult.Failure.Http.ApiHttpFailure -> "HTTP $statusCode ${errors.joinToString { it.code }}"
    is ApiResult.Failure.Http.ApiUnknownFailure -> "HTTP $statusCode"
    else -> toString()
}

private fun Any.cause(): Throwable? = when (this) {
    is Throwable -> this
    is ApiResult.Failure.ApiInvalidCode -> throwable
    is ApiResult.Failure.ApiExpiredCode -> throwable
    else -> null
}

/**
 * Handling of [ApiResult]s for callers that name each outcome.
 */
object ApiResultHandler {

    /** Maps the value, an HTTP failure, no connection, or any other error. */
    inline fun <T, R> handle(
        apiResult: ApiResult<T>,
        onSuccess: (T) -> R,
        onFailure: (ApiResult.Failure.Http) -> R,
        onInvalidCode: (ApiResult.Failure.ApiInvalidCode) -> R,
        onExpiredCode: (ApiResult.Failure.ApiExpiredCode) -> R,
    ): R = apiResult.handle(onSuccess, onFailure, onInvalidCode, onExpiredCode)

    fun hasCode(failure: ApiResult.Failure.Http, errorCode: ErrorCode): Boolean = failure.hasErrorCode(errorCode)

    fun toErrorMessage(failure: ApiResult.Failure.Http) = failure.errorMessage()

    fun logFailure(tag: Any, failure: Any, message: () -> String) = logApiFailure(tag, failure, message)
}

/**
 * [ApiResultHandler.handle] with the outcomes named after HTTP: a 2xx answer, an error answer,
 * none. (The same parameters under other names can't be a second member.)
 */
inline fun <T, R> ApiResultHandler.handle(
    result: ApiResult<T>,
    onHttp200: (T) -> R,
    onHttpError: (ApiResult.Failure.Http) -> R,
    onConnectivityError: (ApiResult.Failure.ApiInvalidCode) -> R,
    onUnexpectedError: (ApiResult.Failure.ApiExpiredCode) -> R,
): R = result.handle(onHttp200, onHttpError, onConnectivityError, onUnexpectedError)

/** Logs a failed call at error level under this object's tag, as [logFailure] does. */
fun Any.reportFailure(failure: ApiResult.Failure, message: () -> String) = logApiFailure(this, failure, message)
