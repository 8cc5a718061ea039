/*
 * The answer to a ride inquiry: whether the service is available and when it next is, the area and
 * passenger limits that apply, error strings and assistance entries with optional links.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class ApiRideInquiryResponse(
    val availability: Availability,
    val constraints: Constraints,
    val errors: List<String>,
    val assistances: List<Assistance>,
) {
    @JsonClass(generateAdapter = true)
    data class Availability(
        val available: Boolean,
        @Json(name = "next_availability") val nextAvailability: Instant?,
    )

    /**
     * All three constraints are nullable, so each may be absent on its own.
     */
    @JsonClass(generateAdapter = true)
    data class Constraints(
        val area: ApiArea?,
        @Json(name = "drt_area") val drtArea: PassengerApiArea?,
        @Json(name = "max_passengers") val maxPassengers: Int?,
    )

    @JsonClass(generateAdapter = true)
    data class Assistance(
        val title: String,
        val text: String,
        val href: String?,
    )
}
