package app.promocode

import com.dormeria.lib.api.models.ApiPersonalDiscountResponse
import errors.ApiError
import java.time.Instant
import result.Result

interface PromoCodeRedeemSource {
    suspend fun redeemPromoCode(promoCode: String): Result<Unit, ApiError>
}

interface PersonalDiscountSource {
    suspend fun loadPersonalDiscounts(): Result<List<PersonalDiscountViewModel>, ApiError>
}

/** A promotion the user holds, with how often its code may be redeemed (null when unknown). */
data class PersonalDiscountViewModel(
    val id: String,
    val title: String,
    val description: String?,
    val validUntil: Instant?,
    val maxRedemptions: Int?,
)

fun interface FormatPromoCodeAction {
    operator fun invoke(discount: ApiPersonalDiscountResponse, maxRedemptions: Int?): PersonalDiscountViewModel
}

/** Takes the discount's texts as the server sends them. */
class PromoCodeFormatter : FormatPromoCodeAction {
    override fun invoke(discount: ApiPersonalDiscountResponse, maxRedemptions: Int?) =
        PersonalDiscountViewModel(discount.id, discount.title, discount.description, discount.validUntil, maxRedemptions)
}
