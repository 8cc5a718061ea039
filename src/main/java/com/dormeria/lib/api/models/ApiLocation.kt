package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import java.time.Instant

/**
 * A place of a ride or a stop of a hop: its coordinates, address parts, the station it stands for
 * (if any) and the times the ride is there.
 */
data class ApiLocation(
    val lat: Double,
    val lng: Double,
    @Json(name = "location_name") val locationName: String? = null,
    @Json(name = "street_name") val streetName: String? = null,
    @Json(name = "street_number") val streetNumber: String? = null,
    @Json(name = "postal_code") val postalCode: String? = null,
    val city: String? = null,
    val county: String? = null,
    val country: String? = null,
    @Json(name = "station_id") val stationId: String? = null,
    val time: Instant? = null,
    val times: List<Instant> = emptyList(),
    /** A hop's stop: the station's id, and the station it stands at. */
    val id: String? = null,
    val station: ApiStationResponse? = null,
)
