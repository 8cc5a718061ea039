/*
 * Ride request model whose JSON keys come from @Json where given, while origin and destination use
 * their property names as keys.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiRideRequest(
    @Json(name = "product_id")
    val productId: String,
    @Json(name = "passengers")
    val passengers: List<ApiZalnoTroRequest>,
    @Json(name = "options")
    val options: List<ApiOption>,
    val origin: ApiLocation,
    val destination: ApiLocation
)
