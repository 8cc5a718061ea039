/*
 * Requests an API token for a country code and phone number and saves the returned session on
 * success. Each failure kind is logged and mapped to its own TokenRequestResult. A success instead
 * hands control to the user authentication action, whose outcome becomes the final result through
 * toRequestResult. The login notifier fires only when that final result is a session status.
 */
package app.account

import app.account.TokenProvider.TokenRequestResult
import app.log.logError
import app.log.logWarning
import app.auth.UserAuthRepository
import app.auth.UserAuthSession
import com.dormeria.lib.api.models.ApiRequestTokenRequest
import login.LoginNotifier
import passenger.api.ErrorCode
import passenger.api.IokiService
import passenger.api.foldOrNull
import passenger.api.hasErrorCode
import passenger.api.logApiError
import passenger.api.toErrorMessage

internal class ApiTokenProvider(
    private val iokiService: IokiService,
    private val userAuthRepository: UserAuthRepository,
    private val requestUserAuthenticationAction: RequestUserAuthenticationAction,
    private val loginNotifier: LoginNotifier
) : TokenProvider {

    override suspend fun requestToken(
        countryCode: String,
        phoneNumber: String
    ): TokenRequestResult {
        // onSuccess saves the session built from the response's b() and d() and returns null,
        // while every other branch returns a final result; the elvis below reads that null as
        // "continue with authentication".
        val fetchTokenResult = iokiService.requestApiToken(
            ApiRequestTokenRequest(
                countryCode,
                phoneNumber
            )
        ).foldOrNull(
            onSuccess = {
                userAuthRepository.save(
                    UserAuthSession(
                        phoneNumber = it.b(),
                        apiToken = it.d()
                    )
                )
                null
            },
            onFailure = { result ->
                if (result.hasErrorCode(ErrorCode.PHONE_NUMBER_IN_USE)) {
                    // A phone number already in use is logged only as a warning and reported as
                    // its own result rather than as UnknownError.
                    logWarning(this, cause = null) {
                        "Failed to request API token: Phone number taken"
                    }
                    TokenRequestResult.PhoneNumberTaken
                } else {
                    logApiError(this, result) {
                        "Failed to request API token"
                    }
                    // Other API failures keep their converted error message; unexpected errors
                    // below carry no message.
                    TokenRequestResult.UnknownError(message = result.toErrorMessage())
                }
            },
            onConnectivityError = {
                logWarning(this, cause = it.cause) {
                    "Failed to request API token: Connectivity error"
                }
                TokenRequestResult.ConnectivityError
            },
            onUnexpectedError = {
                logError(this, cause = it.cause) {
                    "Failed to request API token"
                }
                TokenRequestResult.UnknownError(message = null)
            }
        )

        // Perform runs only after a saved token. For example, an authenticated outcome becomes
        // AllClear; any failure result from the fold skips perform entirely.
        val result = fetchTokenResult ?: requestUserAuthenticationAction.perform().toRequestResult()
        // The fold never yields a SessionStatus, so login is notified only after a saved token and
        // a completed authentication check; NotRegistered notifies too.
        if (result is TokenRequestResult.SessionStatus) {
            loginNotifier.notifyLoggedIn()
        }

        return result
    }
}
