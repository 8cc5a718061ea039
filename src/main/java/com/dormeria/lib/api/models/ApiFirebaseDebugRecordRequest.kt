/*
 * A debug record sent with a path and a payload of one of two kinds; both carry updated_at,
 * randomized_value and debug_id as plain strings, so the instant adapter does not parse updatedAt.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiFirebaseDebugRecordRequest(
    val path: String,
    val payload: Payload,
) {
    /**
     * Written and read through payloadFactory(), which picks the subtype by "type".
     */
    sealed class Payload {
        @JsonClass(generateAdapter = true)
        data class RidePayload(
            @Json(name = "updated_at") val updatedAt: String,
            @Json(name = "randomized_value") val randomizedValue: String,
            @Json(name = "debug_id") val debugId: String,
        ) : Payload()

        /**
         * The ride payload's three strings plus the vehicle's latitude and longitude.
         */
        data class VehiclePositionPayload(
            @Json(name = "updated_at") val updatedAt: String,
            @Json(name = "randomized_value") val randomizedValue: String,
            @Json(name = "debug_id") val debugId: String,
            val latitude: Double,
            val longitude: Double,
        ) : Payload()
    }
}
