package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import java.time.Instant

/**
 * One way to make the trip: its hops in order and, when the server priced it, its fare.
 */
data class ApiOfferedSolution(
    val id: String,
    val hops: List<Hop>,
    @Json(name = "fare") val fareResponse: ApiFareResponse? = null,
) {
    data class Hop(
        val mode: Mode,
        /** Seconds. */
        val duration: Int,
        val origin: Stop? = null,
        val destination: Stop? = null,
        val vehicle: Vehicle? = null,
        val details: Details? = null,
    ) {
        enum class Mode {
            @Json(name = "drt") DRT,
            @Json(name = "public_transport") PUBLIC_TRANSPORT,
            @Json(name = "walk") WALK,
            @Json(name = "unsupported") UNSUPPORTED,
        }

        data class Stop(
            val lat: Double,
            val lng: Double,
            @Json(name = "location_name") val locationName: String? = null,
            val times: List<Instant> = emptyList(),
        )

        data class Vehicle(
            val name: String,
        )

        data class Details(
            val label: String? = null,
            @Json(name = "transport_type") val transportType: String? = null,
        )
    }
}
