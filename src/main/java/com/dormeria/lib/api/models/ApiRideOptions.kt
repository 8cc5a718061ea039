/*
 * Holds ride options: passenger rules, a destination-time matching flag and an optional
 * pre-booking window. @JsonClass(generateAdapter = true) makes Moshi codegen build the adapters
 * for these classes, and @Json maps the snake_case keys onto the camelCase properties.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ApiRideOptions(
    val passengers: Passenger,
    @Json(name = "destination_time_based_matching") val destinationTimeBasedMatching: Boolean,
    @Json(name = "prebooking_threshold") val preBookingThreshold: PreBookingThreshold?,
) {
    @JsonClass(generateAdapter = true)
    public
    data class Passenger(
        @Json(name = "name_required_if_no_public_transport_ticket")
        val nameRequiredIfNoPublicTransportTicket: Boolean,
    )

    @JsonClass(generateAdapter = true)
    public
    /**
     * The JSON keys "min" and "max" map to minSeconds and maxSeconds; both are non-null Int.
     */
    data class PreBookingThreshold(
        @Json(name = "min") val minSeconds: Int,
        @Json(name = "max") val maxSeconds: Int,
    )
}
