/*
 * Declares the token request contract and the closed set of results a request can end in, with
 * session statuses kept apart from failures.
 */
package app.account

import text.ErrorMessage

interface TokenProvider {

    /**
     * Request a new API token for the given phone number and country code.
     */
    suspend fun requestToken(
        countryCode: String,
        phoneNumber: String
    ): TokenRequestResult

    sealed class TokenRequestResult {
        /**
         * ApiTokenProvider treats any SessionStatus, AllClear or NotRegistered, as a completed
         * login and notifies the login notifier for both.
         */
        sealed class SessionStatus : TokenRequestResult() {
            data object AllClear : SessionStatus()
            data object NotRegistered : SessionStatus()
        }

        data object PhoneNumberTaken : TokenRequestResult()
        data object ConnectivityError : TokenRequestResult()
        /**
         * A null message means no error text is available, as for unexpected errors or interrupted
         * authentication.
         */
        data class UnknownError(val message: ErrorMessage?) : TokenRequestResult() {
            constructor(errorMessage: ErrorMessage?, @Suppress("UNUSED_PARAMETER") unused: Unit = Unit) : this(message = errorMessage)
        }
    }
}
