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
        val duration: Long,
        val origin: Stop,
        val destination: Stop,
        val vehicle: Vehicle? = null,
        val details: Details? = null,
    ) {
        /** The [mode] under the name the stop lists use. */
        val type: Type get() = Type.valueOf(mode.name)

        enum class Type { DRT, PUBLIC_TRANSPORT, WALK, UNSUPPORTED }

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
            val id: String? = null,
            val station: ApiStationResponse? = null,
        ) {
            /** When the hop is at the stop: its first time listed. */
            val time: Instant? get() = times.firstOrNull()
        }

        data class Vehicle(
            val name: String,
        )

        data class Details(
            val label: String? = null,
            @Json(name = "transport_type") val transportType: String? = null,
            val start: String? = null,
            val end: String? = null,
        )
    }
}
