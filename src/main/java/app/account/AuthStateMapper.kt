/*
 * Converts an authentication outcome into a token request result, where both authenticated and
 * not-authenticated outcomes count as session statuses.
 */
package app.account

import app.account.RequestUserAuthenticationAction.Outcome
import app.account.TokenProvider.TokenRequestResult

/**
 * Map a user authentication [Outcome] to a [TokenRequestResult].
 */
fun Outcome.toRequestResult(): TokenRequestResult {
    return when (this) {
        is AuthenticatedState -> TokenRequestResult.SessionStatus.AllClear
        NotAuthenticatedState -> TokenRequestResult.SessionStatus.NotRegistered
        is Outcome.Failure -> TokenRequestResult.UnknownError(message = message)
        // Interrupted has no message of its own, so unlike Failure it maps to UnknownError with a
        // null message.
        Outcome.Interrupted -> TokenRequestResult.UnknownError(message = null)
    }
}
