/*
 * The start-up data in one response: the provider, its products, client info, rides with failed
 * payments, renewable vouchers and per-product support links.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiBootstrapResponse(
    val provider: ApiProvider,
    val products: List<ApiProduct>,
    val client: ApiClientInfoResponse,
    @Json(name = "rides_with_failed_payments") val ridesWithFailedPayments: List<ApiRideResponse>,
    @Json(name = "renewable_ticketing_vouchers") val renewableTicketingVouchers: List<ApiTicketingVoucherResponse>,
    @Json(name = "product_support_uris") val productSupportUris: List<ProductSupportUri>,
) {
    /**
     * Pairs a product id with the support website uri for that product.
     */
    @JsonClass(generateAdapter = true)
    data class ProductSupportUri(
        @Json(name = "product_id") val productId: String,
        @Json(name = "support_website_uri") val supportWebsiteUri: String,
    )
}
