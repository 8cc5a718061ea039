package apierror

import result.Result
import text.ErrorMessage

/**
 * Why a payment call failed: the server's message, no connection, or anything else.
 */
sealed class ApiError {
    data class WithErrorMessage(override val message: ErrorMessage) : ApiError()

    data object Connectivity : ApiError()

    data object Unknown : ApiError()

    /** What the user is told. */
    open val message: ErrorMessage get() = reason()

    /** The server's message, null when there is none. */
    fun cause(): ErrorMessage? = (this as? WithErrorMessage)?.message

    /** What the user is told. */
    fun reason(): ErrorMessage = when (this) {
        is WithErrorMessage -> message
        Connectivity -> ErrorMessage.fromResource(resources.StringResources.connectivityError)
        Unknown -> ErrorMessage.fromResource(resources.StringResources.genericError)
    }

    companion object {
        fun failureFrom(message: ErrorMessage): Result<Nothing, ApiError> = Result.Failure(WithErrorMessage(message))

        fun failureWith(message: ErrorMessage): Result<Nothing, ApiError> = failureFrom(message)

        fun unknownFailure(): Result<Nothing, ApiError> = Result.Failure(Unknown)

        /** No connection: the call can be tried again. */
        fun ignored(): Result<Nothing, ApiError> = Result.Failure(Connectivity)

        fun defaultFailure(): Result<Nothing, ApiError> = Result.Failure(Connectivity)
    }
}
