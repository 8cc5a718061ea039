/*
 * Sends one promo code to the service for redemption and reports only success or an ApiError, with
 * no data on success.
 */
package app.promocode

import passenger.api.IokiService
import passenger.api.errorMessage
import api.intoDomainResult
import api.logApiError
import com.dormeria.lib.api.models.ApiRedeemPromoCodeRequest
import errors.ApiError
import app.log.logError
import app.log.logWarning
import text.ErrorMessage
import resources.R
import result.Ok
import result.Result

internal class PromoCodeRedeemer(
    private val iokiService: IokiService
) : PromoCodeRedeemSource {
    override suspend fun redeemPromoCode(promoCode: String): Result<Unit, ApiError> {
        val request = ApiRedeemPromoCodeRequest(promoCode)
        // Each lambda after the first handles one kind of failure by logging it and mapping it to
        // an ApiError. A message supplied by the server is preferred, and the generic error text
        // is used when none can be read.
        return iokiService.redeemPromoCode(request).intoDomainResult(
            { Ok(Unit) },
            { error ->
                logApiError(error) { "error on redeeming promo code" }
                ApiError.fromErrorMessage(error.errorMessage() ?: ErrorMessage.fromResource(R.string.generic_error))
            },
            { error ->
                logError(error.cause)
                ApiError.invalidCode()
            },
            { error ->
                logWarning(error.cause)
                ApiError.technicalFailure()
            },
            { error ->
                logApiError(error) { "error on redeeming promo code" }
                ApiError.technicalFailure()
            }
        )
    }
}
