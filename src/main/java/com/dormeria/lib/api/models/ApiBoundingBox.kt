package com.dormeria.lib.api.models

import com.squareup.moshi.Json

/**
 * The south-west (min) and north-east (max) corners of a map rectangle.
 */
data class ApiBoundingBox(
    @Json(name = "min_lat") val minLat: Double,
    @Json(name = "min_lng") val minLng: Double,
    @Json(name = "max_lat") val maxLat: Double,
    @Json(name = "max_lng") val maxLng: Double,
)
