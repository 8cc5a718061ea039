/*
 * Suspendable authentication request that returns Failure with an optional message, or
 * Interrupted.
 */
package app.account

import text.ErrorMessage

interface RequestUserAuthenticationAction {
    suspend fun perform(): Outcome

    sealed class Outcome {
        data class Failure(val message: ErrorMessage?) : Outcome()
        data object Interrupted : Outcome()
    }
}
