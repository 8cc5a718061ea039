/*
 * Moshi models for a vehicle's description and its last known map position; any field the server
 * may leave out defaults to null.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json

data class ApiVehicle(
    val id: String,
    @Json(name = "license_plate") val licensePlate: String? = null,
    val nickname: String? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val image: ApiAvatar? = null,
    @Json(name = "seats") val seats: Int? = null,
    @Json(name = "wheelchair_places") val wheelchairPlaces: Int? = null,
)

/**
 * Latitude and longitude are required; heading and updatedAt stay null when absent, and updatedAt
 * is kept as the server's text.
 */
data class ApiVehiclePosition(
    val lat: Double,
    val lng: Double,
    val heading: Double? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
)
