/*
 * The two forms of a failed payment response: a payment recovery by id, or a Stripe intent's
 * client secret and public API key.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json

/**
 * Read through failedPaymentResponseFactory(), which picks the subtype by "type".
 */
sealed class ApiFailedPaymentResponse {
    /**
     * Each constant holds its snake_case label, e.g. "payment_recovery".
     */
    enum class PaymentResponseType(val label: String) {
        PAYMENT_RECOVERY("payment_recovery"),
        STRIPE_PAYMENT_INTENT("stripe_payment_intent"),
    }

    data class PaymentRecovery(
        val id: String,
    ) : ApiFailedPaymentResponse()

    data class StripeIntent(
        @Json(name = "client_secret") val clientSecret: String,
        @Json(name = "public_api_key") val publicApiKey: String,
    ) : ApiFailedPaymentResponse()
}
