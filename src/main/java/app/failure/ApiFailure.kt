/*
 * Models the ways an API call can fail and offers helpers that wrap each case in Result.Failure.
 */
package app.failure

import result.Result
import text.ErrorMessage

/** Why a call failed: the server's message, no connection, or unknown. */
sealed class ApiFailure {
    data class Api(val message: ErrorMessage) : ApiFailure()
    data object Connectivity : ApiFailure()
    data object Unknown : ApiFailure()

    companion object {
        /**
         * Each call wraps a new Api holding the given message. Unknown and Connectivity below
         * reuse single objects.
         */
        fun apiError(message: ErrorMessage): Result<Nothing, ApiFailure> = Result.Failure(Api(message))

        fun unknownError(): Result<Nothing, ApiFailure> = Result.Failure(Unknown)

        fun connectivityError(): Result<Nothing, ApiFailure> = Result.Failure(Connectivity)
    }
}
