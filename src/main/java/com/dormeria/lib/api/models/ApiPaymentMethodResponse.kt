package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import paymentdata.PaymentMethodData

data class ApiPaymentMethodResponse(
    val id: String?,
    @Json(name = "payment_method_type") val paymentMethodType: PaymentMethodData,
    val summary: Summary? = null,
    /** A SEPA debit method's mandate: whether it is in force, and where its text can be read. */
    val mandate: Mandate? = null,
) {
    data class Mandate(
        val active: Boolean,
        val url: String? = null,
    )

    /**
     * What the app shows of the method: title is the card's last four digits or the account label,
     * expiration an ISO date.
     */
    data class Summary(
        val type: Type? = null,
        val title: String? = null,
        val description: String? = null,
        val expiration: String? = null,
    ) {
        enum class Type {
            @Json(name = "credit_card") CREDIT_CARD,
            @Json(name = "sepa_debit") SEPA_DEBIT,
            @Json(name = "paypal") PAYPAL,
            @Json(name = "cash") CASH,
            @Json(name = "service_credits") SERVICE_CREDITS,
            @Json(name = "pos_payment") POS_PAYMENT,
            @Json(name = "unsupported") UNSUPPORTED,
        }
    }
}

/**
 * The payment method a purchase or booking is paid with: its type and, for a stored method, its
 * id.
 */
data class ApiPaymentMethodRequest(
    @Json(name = "payment_method_type") val paymentMethodType: PaymentMethodData,
    val id: String? = null,
)

data class ApiPaymentMethodCreationRequest(
    @Json(name = "payment_method_type") val paymentMethodType: PaymentMethodData,
    val token: String,
    /** A PayPal account's device data, sent with the PayPal flow's nonce as [token]. */
    @Json(name = "paypal_secure_element") val paypalSecureElement: String? = null,
)
