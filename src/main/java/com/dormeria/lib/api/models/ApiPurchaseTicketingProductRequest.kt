/*
 * This is the request body for buying a ticketing product, with snake_case JSON keys. Only rideId
 * and paypalSecureElement may be null.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPurchaseTicketingProductRequest(
    @Json(name = "ride_id") val rideId: String?,
    @Json(name = "purchase_options") val purchaseOptions: List<Option>,
    @Json(name = "redemption_options") val redemptionOptions: List<Option>,
    @Json(name = "payment_method") val paymentMethod: ApiPaymentMethodRequest,
    @Json(name = "paypal_secure_element") val paypalSecureElement: String?,
) {
    @JsonClass(generateAdapter = true)
    data class Option(
        val slug: String,
        val value: Any,
    )
}
