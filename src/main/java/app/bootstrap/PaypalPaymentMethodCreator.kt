/*
 * Requests a PayPal client token from the API service and maps each response outcome to either the
 * token string or an ApiError, logging failures along the way.
 */
package app.bootstrap

import app.log.LogLevel
import app.log.Logger
import errors.ApiError
import result.Result as Outcome
import result.success
import passenger.api.ApiService
import passenger.api.errorMessage
import passenger.api.handle
import passenger.api.logApiFailure

class PaypalPaymentMethodCreator(
    private val iokiService: ApiService
) : PaymentAction {
    override suspend fun fetchPaymentMethod(): Outcome<String, ApiError> {
        val response = iokiService.paypalClientToken()

        // A failure response surfaces the server's message when present, otherwise an unknown
        // failure; an invalid code gives the default failure and an expired code an unknown one.
        return response.handle(
            mapSuccess = { it.token.success() },
            mapApiFailure = {
                logApiFailure(it) { "Failed to create paypal client token" }
                it.errorMessage()?.let { errorMessage -> ApiError.failureWith(errorMessage) }
                    ?: ApiError.unknownFailure()
            },
            mapApiInvalidCode = {
                val error = it.throwable
                if (Logger.isEnabled(LogLevel.WARN)) {
                    // The level check skips the log call entirely when WARN is disabled.
                    Logger.warn(this, "Failed to create paypal payment method.", error)
                }
                ApiError.defaultFailure()
            },
            mapApiExpiredCode = {
                val error = it.throwable
                if (Logger.isEnabled(LogLevel.ERROR)) {
                    Logger.error(this, "Failed to create paypal client token", error)
                }
                ApiError.unknownFailure()
            }
        )
    }

}
