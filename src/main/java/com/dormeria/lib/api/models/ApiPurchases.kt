/*
 * Request and response bodies for buying service-credit packages, renewing a ticketing voucher,
 * and the client token and setup-intent secret responses.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import java.time.Instant

data class ApiPurchasingCreditPackageRequest(
    @Json(name = "credit_package_id") val creditPackageId: Int?,
    val quantity: Int,
    @Json(name = "payment_method") val paymentMethod: ApiPaymentMethodRequest,
    @Json(name = "paypal_secure_element") val paypalSecureElement: String?,
)

/**
 * quantity defaults to 1 and createdAt to null, so a response may omit them; cost and value are
 * two separate amounts for the same purchase.
 */
data class ApiPurchasedCreditPackageResponse(
    val id: String,
    val cost: ApiMoney,
    val value: ApiMoney,
    val quantity: Int = 1,
    @Json(name = "created_at") val createdAt: Instant? = null,
)

data class ApiRenewTicketingVoucherRequest(
    @Json(name = "payment_method") val paymentMethod: ApiPaymentMethodRequest,
    @Json(name = "paypal_secure_element") val paypalSecureElement: String?,
)

data class ApiPaypalClientTokenResponse(
    @Json(name = "client_token") val clientToken: String,
)

data class ApiStripeSetupIntentResponse(
    @Json(name = "client_secret") val clientSecret: String,
    @Json(name = "public_api_key") val publicApiKey: String? = null,
)
