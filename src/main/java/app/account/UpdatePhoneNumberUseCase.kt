/*
 * Implements TokenProvider.requestToken in two steps. It first sends the phone number and
 * verification token through iokiService.updatePhoneNumber. The API result is turned into a
 * TokenRequestResult by ApiResultHandler. Only a successful update goes on to run
 * requestUserAuthenticationAction, whose outcome is converted with toRequestResult.
 */
package app.account

import com.dormeria.lib.api.models.ApiUpdatePhoneNumberRequest
import app.log.LogLevel
import app.log.Logger
import passenger.api.ApiResultHandler
import passenger.api.ErrorCode
import passenger.api.IokiService

/**
 * Updates the user's phone number and then requests user authentication.
 */
internal class UpdatePhoneNumberUseCase(
    private val iokiService: IokiService,
    private val requestUserAuthenticationAction: RequestUserAuthenticationAction,
) : TokenProvider {

    override suspend fun requestToken(
        phoneNumber: String,
        verificationToken: String,
    ): TokenProvider.TokenRequestResult {
        // Of the four callbacks, only onSuccess returns null. A null from handle falls through the
        // elvis operator to perform(), and any other branch's result is returned without
        // attempting authentication.
        return ApiResultHandler.handle(
            apiResult = iokiService.updatePhoneNumber(
                request = ApiUpdatePhoneNumberRequest(
                    phoneNumber = phoneNumber,
                    verificationToken = verificationToken,
                ),
            ),
            onSuccess = {
                // null continues with the user authentication request
                null
            },
            onFailure = {
                when {
                    // PHONE_NUMBER_IN_USE is checked first and gets its own result. Any other
                    // failure code becomes UnknownError, with the message derived from the
                    // failure.
                    ApiResultHandler.hasCode(it, ErrorCode.PHONE_NUMBER_IN_USE) -> {
                        if (Logger.isLoggable(LogLevel.WARN)) {
                            Logger.warn(this@UpdatePhoneNumberUseCase, "Failed to update phone number: Phone number taken", null)
                        }

                        TokenProvider.TokenRequestResult.PhoneNumberTaken
                    }
                    else -> {
                        ApiResultHandler.logFailure(this@UpdatePhoneNumberUseCase, it) { "Failed to update phone number" }

                        TokenProvider.TokenRequestResult.UnknownError(
                            errorMessage = ApiResultHandler.toErrorMessage(it),
                        )
                    }
                }
            },
            onInvalidCode = {
                if (Logger.isLoggable(LogLevel.WARN)) {
                    // The throwable is passed to the logger, and the result is ConnectivityError,
                    // which carries no message.
                    Logger.warn(this@UpdatePhoneNumberUseCase, "Failed to update phone number: Connectivity error", it.throwable)
                }

                TokenProvider.TokenRequestResult.ConnectivityError
            },
            onExpiredCode = {
                if (Logger.isLoggable(LogLevel.ERROR)) {
                    // This branch logs at ERROR, unlike the WARN branches, and returns
                    // UnknownError with a null message.
                    Logger.error(this@UpdatePhoneNumberUseCase, "Failed to update phone number", it.throwable)
                }

                TokenProvider.TokenRequestResult.UnknownError(errorMessage = null)
            },
        ) ?: requestUserAuthenticationAction.perform().toRequestResult()
    }
}
