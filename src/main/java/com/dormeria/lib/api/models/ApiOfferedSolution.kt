package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import app.transit.PublicTransportType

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
        val origin: ApiLocation,
        val destination: ApiLocation,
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

        /** The vehicle of a hop, and the two lines the server writes about it. */
        data class Vehicle(
            val name: String,
            @Json(name = "primary_text") val primaryText: String? = null,
            @Json(name = "secondary_text") val secondaryText: String? = null,
        )

        data class Details(
            val label: String? = null,
            @Json(name = "transport_type") val transportType: String? = null,
            val start: String? = null,
            val end: String? = null,
            /** The delay and the expected arrival, as the server words them. */
            @Json(name = "primary_text") val primaryText: String? = null,
            @Json(name = "secondary_text") val secondaryText: String? = null,
        ) {
            /** The public transport the hop rides; one the app doesn't know is unsupported. */
            val publicTransportType: PublicTransportType? get() = transportType?.let { PublicTransportType.of(it) }
        }
    }
}
