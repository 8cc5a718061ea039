/*
 * A ride rating as read back from the API and as sent to it: an optional comment plus five
 * optional integer scores. The request mirrors the response but has no id and an optional rideId,
 * and because every field defaults to null a request can carry only the scores that were given.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json

data class ApiRatingResponse(
    val id: String,
    @Json(name = "ride_id") val rideId: String,
    val comment: String? = null,
    @Json(name = "ride_rating") val rideRating: Int? = null,
    @Json(name = "driver_rating") val driverRating: Int? = null,
    @Json(name = "vehicle_rating") val vehicleRating: Int? = null,
    @Json(name = "service_rating") val serviceRating: Int? = null,
    @Json(name = "punctuality_rating") val punctualityRating: Int? = null,
)

data class ApiRatingRequest(
    @Json(name = "ride_id") val rideId: String? = null,
    val comment: String? = null,
    @Json(name = "ride_rating") val rideRating: Int? = null,
    @Json(name = "driver_rating") val driverRating: Int? = null,
    @Json(name = "vehicle_rating") val vehicleRating: Int? = null,
    @Json(name = "service_rating") val serviceRating: Int? = null,
    @Json(name = "punctuality_rating") val punctualityRating: Int? = null,
)
