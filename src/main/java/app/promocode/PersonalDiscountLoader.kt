/*
 * Builds the list of promotion-type personal discounts shown to the user, each formatted with a
 * count taken from the user's redeemed promo codes. loadPersonalDiscounts runs two service calls
 * in sequence: redeemed codes first, then discounts. A failed first call becomes null and only
 * leaves the counts empty, while a failed second call is what the caller receives. Every failure
 * branch logs before mapping to an ApiError.
 */
package app.promocode

import passenger.api.IokiService
import passenger.api.errorMessage
import api.intoDomainResult
import api.logApiError
import com.dormeria.lib.api.models.ApiPersonalDiscountResponse
import com.dormeria.lib.api.models.ApiRedeemedPromoCodeResponse
import errors.ApiError
import app.log.logError
import app.log.logWarning
import text.ErrorMessage
import resources.R
import result.Ok
import result.Result
import result.getOrNull

internal class PersonalDiscountLoader(
    private val iokiService: IokiService,
    private val formatPromoCodeAction: FormatPromoCodeAction
) : PersonalDiscountSource {
    override suspend fun loadPersonalDiscounts(): Result<List<PersonalDiscountViewModel>, ApiError> {
        // Discounts are still loaded when the redeemed codes could not be fetched, just without their codes
        return toDiscountModels(fetchRedeemedCodes().getOrNull())
    }

    /**
     * The first lambda passes the list through unchanged. Each later lambda handles one kind of
     * failure, logs it and turns it into an ApiError, which loadPersonalDiscounts then drops
     * through getOrNull.
     */
    private suspend fun fetchRedeemedCodes(): Result<List<ApiRedeemedPromoCodeResponse>, ApiError> {
        return iokiService
            .getRedeemedPromoCodes()
            .intoDomainResult(
                { Ok(it) },
                { error ->
                    logApiError(error) { "error on redeeming promo code" }
                    // Prefers the message carried by the error and falls back to the generic error
                    // text when none can be read.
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

    /**
     * A null response means the redeemed codes are unknown, so every discount gets a null count.
     */
    private suspend fun toDiscountModels(response: List<ApiRedeemedPromoCodeResponse>?): Result<List<PersonalDiscountViewModel>, ApiError> {
        return iokiService
            .getPersonalDiscounts()
            .intoDomainResult(
                { personalDiscounts ->
                    personalDiscounts.filter { it.type == ApiPersonalDiscountResponse.Type.PROMOTION }
                        .map { personalDiscountValue ->
                            val usedCount = response?.find { it.code == personalDiscountValue.id }?.maxRedemptions
                            formatPromoCodeAction(personalDiscountValue, usedCount)
                        }
                        .let { Ok(it) }
                },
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
                }
            )
    }
}
