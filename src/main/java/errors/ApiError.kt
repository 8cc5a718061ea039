package errors

import resources.StringResources
import result.Result
import text.ErrorMessage

/**
 * Why a call failed: the server's message, an invalid code, no connection, an aborted load, or
 * anything else. The companion's functions give the failed [Result] callers return.
 */
sealed class ApiError {
    data class WithMessage(val errorMessage: ErrorMessage) : ApiError()

    data object InvalidCode : ApiError()

    data object NoConnection : ApiError()

    data object Aborted : ApiError()

    data object Generic : ApiError()

    /** What the user is told. */
    val message: ErrorMessage
        get() = when (this) {
            is WithMessage -> errorMessage
            NoConnection -> ErrorMessage.fromResource(StringResources.connectivityError)
            InvalidCode -> ErrorMessage.fromResource(StringResources.invalidCodeError)
            Aborted, Generic -> ErrorMessage.fromResource(StringResources.genericError)
        }

    fun toErrorMessage(): ErrorMessage = message

    /** The server's message, null when there is none. */
    fun cause(): ErrorMessage? = (this as? WithMessage)?.errorMessage

    fun reason(): ErrorMessage = message

    companion object {
        /** The payment calls' names of the same cases. */
        fun WithErrorMessage(message: ErrorMessage): ApiError = WithMessage(message)

        val Connectivity: ApiError get() = NoConnection

        val Unknown: ApiError get() = Generic

        fun failureFrom(message: ErrorMessage): Result<Nothing, ApiError> = failure(message)

        fun failureWith(message: ErrorMessage): Result<Nothing, ApiError> = failure(message)

        fun unknownFailure(): Result<Nothing, ApiError> = failure()

        /** No connection: the call can be tried again. */
        fun ignored(): Result<Nothing, ApiError> = connectionFailure()

        fun defaultFailure(): Result<Nothing, ApiError> = connectionFailure()

        fun failure(message: ErrorMessage): Result<Nothing, ApiError> = Result.Failure(WithMessage(message))

        fun failure(): Result<Nothing, ApiError> = Result.Failure(Generic)

        fun fromErrorMessage(message: ErrorMessage): Result<Nothing, ApiError> = failure(message)

        fun fromMessage(message: ErrorMessage): Result<Nothing, ApiError> = failure(message)

        fun genericFailure(): Result<Nothing, ApiError> = failure()

        fun genericError(): Result<Nothing, ApiError> = failure()

        fun technicalFailure(): Result<Nothing, ApiError> = failure()

        fun invalidCode(): Result<Nothing, ApiError> = Result.Failure(InvalidCode)

        fun connectionFailure(): Result<Nothing, ApiError> = Result.Failure(NoConnection)

        fun noConnection(): Result<Nothing, ApiError> = connectionFailure()
    }
}
