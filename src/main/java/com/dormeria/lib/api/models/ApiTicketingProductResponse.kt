/*
 * A ticketing product with its price and the options asked for on purchase and on redemption; both
 * option lists default to empty, and an option's dataType is a raw String rather than a DataType
 * enum.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json

data class ApiTicketingProductResponse(
    val id: String,
    val name: String,
    val description: String? = null,
    val price: ApiMoney,
    @Json(name = "purchase_options") val purchaseOptions: List<Option> = emptyList(),
    @Json(name = "redemption_options") val redemptionOptions: List<Option> = emptyList(),
) {
    data class Option(
        val slug: String,
        @Json(name = "localized_name") val localizedName: String? = null,
        @Json(name = "data_type") val dataType: String? = null,
    )
}
