/*
 * A station as the API returns it: required coordinates and location name, optional address parts
 * and description, the lines serving it and an optional timezone.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import java.time.ZoneId

data class ApiStationResponse(
    val id: String,
    val lat: Double,
    val lng: Double,
    @Json(name = "location_name") val locationName: String,
    val description: String? = null,
    @Json(name = "street_name") val streetName: String? = null,
    @Json(name = "street_number") val streetNumber: String? = null,
    @Json(name = "postal_code") val postalCode: String? = null,
    val city: String? = null,
    val county: String? = null,
    val country: String? = null,
    /** The lines that stop here. */
    val lines: List<Line> = emptyList(),
    val timezone: ZoneId? = null,
) {
    /**
     * A line holds only its id, so ids yields Line objects rather than strings.
     */
    data class Line(val id: String)

    /** The lines, as a stop list reads their ids. */
    val ids: List<Line> get() = lines
}
