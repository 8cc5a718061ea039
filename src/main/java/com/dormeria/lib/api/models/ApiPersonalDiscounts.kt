/*
 * Wire shapes for personal discounts: the discount types on offer with their price and validity
 * rule, the discounts a user holds, and the request bodies for buying a discount type and
 * redeeming promo and referral codes. Each property binds to the snake_case key its @Json
 * annotation names, so renaming a Kotlin property keeps the wire format while changing an
 * annotation's name changes it.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import java.time.Instant
import java.time.LocalDate

data class ApiPersonalDiscountTypeResponse(
    val id: String,
    val title: String,
    val description: String,
    val price: ApiMoney,
    @Json(name = "validity_type") val validityType: ValidityType?,
    @Json(name = "valid_from") val validFrom: LocalDate? = null,
    @Json(name = "valid_to") val validTo: LocalDate? = null,
    @Json(name = "validity_seconds") val validitySeconds: Int? = null,
) {
    enum class ValidityType {
        @Json(name = "fixed_start_and_end") FIXED_START_AND_END,
        @Json(name = "relative_to_creation") RELATIVE_TO_CREATION,
        @Json(name = "unsupported") UNSUPPORTED,
    }
}

data class ApiPersonalDiscountResponse(
    val id: String,
    val type: Type,
    val title: String,
    val description: String? = null,
    @Json(name = "valid_until") val validUntil: Instant? = null,
) {
    enum class Type {
        @Json(name = "promotion") PROMOTION,
        @Json(name = "purchased") PURCHASED,
        @Json(name = "unsupported") UNSUPPORTED,
    }
}

/**
 * paypalSecureElement is nullable but has no default, so every Kotlin construction must pass it,
 * even as null.
 */
data class ApiPersonalDiscountPurchaseRequest(
    @Json(name = "personal_discount_type_id") val personalDiscountTypeId: String,
    @Json(name = "payment_method") val paymentMethod: ApiPaymentMethodRequest,
    @Json(name = "paypal_secure_element") val paypalSecureElement: String?,
)

data class ApiRedeemPromoCodeRequest(
    val code: String,
)

data class ApiRedeemedPromoCodeResponse(
    val id: String,
    val code: String,
    @Json(name = "max_redemptions") val maxRedemptions: Int? = null,
)

data class ApiRedeemReferralCodeRequest(
    val code: String,
)
