package passenger.api

import com.dormeria.lib.api.models.ApiErrorBody
import java.io.IOException
import text.ErrorMessage

/**
 * The outcome of one passenger API call: the response's data, an HTTP failure the server answered
 * with, or a call that didn't get an answer (no connection, or anything else going wrong).
 */
sealed class ApiResult<out T> {

    sealed class Success<out T> : ApiResult<T>() {
        abstract val value: T
    }

    data class ApiSuccess<out T>(override val value: T) : Success<T>()

    sealed class Failure : ApiResult<Nothing>() {

        sealed class Http : Failure() {
            abstract val statusCode: Int

            val code: Int get() = statusCode

            /** A failure whose body names its errors. */
            data class ApiHttpFailure(override val statusCode: Int, val errors: List<ApiErrorBody.ApiError>) : Http()

            /** A failure whose body isn't the API's error body. */
            data class ApiUnknownFailure(override val statusCode: Int, val body: String?) : Http()
        }

        /** The server couldn't be reached. */
        data class ApiInvalidCode(val throwable: IOException) : Failure() {
            val value: IOException get() = throwable
            val cause: IOException get() = throwable
            val error: IOException get() = throwable

            fun cause(): IOException = throwable
        }

        /** The call failed for any other reason (a body that can't be read, a bug). */
        data class ApiExpiredCode(val throwable: Throwable) : Failure() {
            val value: Throwable get() = throwable
            val cause: Throwable get() = throwable
            val error: Throwable get() = throwable

            fun cause(): Throwable = throwable
        }
    }
}

/** The error codes the server sends that callers tell apart. */
enum class ErrorCode(val code: String) {
    PHONE_NUMBER_IN_USE("phone_number_in_use"),
    TERMS_NOT_ACCEPTED("terms_not_accepted"),
    CURRENT_TERMS_NOT_ACCEPTED("current_terms_not_accepted"),
}

fun ApiResult.Failure.Http.hasErrorCode(errorCode: ErrorCode): Boolean =
    this is ApiResult.Failure.Http.ApiHttpFailure && errors.any { it.code == errorCode.code }

/** The first message the server gave, or null when it gave none. */
fun ApiResult.Failure.Http.errorMessage(): ErrorMessage? =
    (this as? ApiResult.Failure.Http.ApiHttpFailure)?.errors?.firstNotNullOfOrNull { it.message }
        ?.let { ErrorMessage.fromText(it) }

fun ApiResult.Failure.Http.toErrorMessage(): ErrorMessage? = errorMessage()

fun ApiResult.Failure.Http.messageOrNull(): ErrorMessage? = errorMessage()

/**
 * Maps each kind of result: the value, an HTTP failure, no connection, any other error.
 */
inline fun <T, R> ApiResult<T>.handle(
    mapSuccess: (T) -> R,
    mapApiFailure: (ApiResult.Failure.Http) -> R,
    mapApiInvalidCode: (ApiResult.Failure.ApiInvalidCode) -> R,
    mapApiExpiredCode: (ApiResult.Failure.ApiExpiredCode) -> R,
): R = when (this) {
    is ApiResult.Success -> mapSuccess(value)
    is ApiResult.Failure.Http -> mapApiFailure(this)
    is ApiResult.Failure.ApiInvalidCode -> mapApiInvalidCode(this)
    is ApiResult.Failure.ApiExpiredCode -> mapApiExpiredCode(this)
}

/**
 * Like [handle], with HTTP failures whose body isn't the API's error body mapped apart.
 */
inline fun <T, R> ApiResult<T>.fold(
    onSuccess: (T) -> R,
    onFailure: (ApiResult.Failure.Http) -> R,
    onConnectivityError: (ApiResult.Failure.ApiInvalidCode) -> R,
    onUnexpectedError: (ApiResult.Failure.ApiExpiredCode) -> R,
    noinline onUnknownFailure: ((ApiResult.Failure.Http.ApiUnknownFailure) -> R)? = null,
): R = when (this) {
    is ApiResult.Success -> onSuccess(value)
    is ApiResult.Failure.Http.ApiUnknownFailure -> if (onUnknownFailure != null) onUnknownFailure(this) else onFailure(this)
    is ApiResult.Failure.Http -> onFailure(this)
    is ApiResult.Failure.ApiInvalidCode -> onConnectivityError(this)
    is ApiResult.Failure.ApiExpiredCode -> onUnexpectedError(this)
}

/**
 * [fold] for callers that only act on failures: a success runs [onSuccess] and gives null.
 */
inline fun <T, R : Any> ApiResult<T>.foldOrNull(
    onSuccess: (T) -> Unit,
    onFailure: (ApiResult.Failure.Http) -> R,
    onConnectivityError: (ApiResult.Failure.ApiInvalidCode) -> R,
    onUnexpectedError: (ApiResult.Failure.ApiExpiredCode) -> R,
): R? = fold({ onSuccess(it); null }, onFailure, onConnectivityError, onUnexpectedError)
