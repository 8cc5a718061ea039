/*
 * A fare with a version number, the booking price and whether it is fixed or an estimate, an
 * optional final price and a custom-message flag.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiFareResponse(
    val id: String,
    val version: Int,
    @Json(name = "booking_price") val bookingPrice: ApiMoney,
    @Json(name = "booking_price_type") val bookingPriceType: BookingPriceType,
    @Json(name = "final_price") val finalPrice: ApiMoney?,
    @Json(name = "show_custom_message") val showCustomMessage: Boolean,
) {
    /**
     * Read from lowercase JSON values.
     */
    enum class BookingPriceType {
        @Json(name = "fixed") FIXED,
        @Json(name = "estimate") ESTIMATE,
        @Json(name = "unsupported") UNSUPPORTED,
    }
}
