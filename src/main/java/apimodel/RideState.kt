package apimodel

import com.squareup.moshi.Json

/**
 * State of a ride as the passenger API reports it.
 */
enum class RideState {
    @Json(name = "draft") DRAFT,
    @Json(name = "searching") SEARCHING,
    @Json(name = "offered") OFFERED,
    @Json(name = "passenger_accepted") PASSENGER_ACCEPTED,
    @Json(name = "driver_accepted") DRIVER_ACCEPTED,
    @Json(name = "picked_up") PICKED_UP,
    @Json(name = "dropped_off") DROPPED_OFF,
    @Json(name = "cancelled") CANCELLED,
    @Json(name = "unsupported") UNSUPPORTED,
}
