/*
 * Names the cancellation reasons the passenger API sends. Moshi's @Json ties each constant to its
 * snake_case wire string, which is used for both parsing and writing.
 */
package apimodel

import com.squareup.moshi.Json

/**
 * Why a ride was cancelled, as the passenger API reports it.
 */
enum class CancellationReason {
    /**
     * Parsing maps each wire string to its constant; "driver_did_not_accept_in_time" becomes
     * DRIVER_DID_NOT_ACCEPT_IN_TIME.
     */
    @Json(name = "apply_failed") APPLY_FAILED,
    @Json(name = "driver_cancelled") DRIVER_CANCELLED,
    @Json(name = "driver_did_not_accept_in_time") DRIVER_DID_NOT_ACCEPT_IN_TIME,
    @Json(name = "driver_rejected") DRIVER_REJECTED,
    @Json(name = "no_stations_found") NO_STATIONS_FOUND,
    @Json(name = "no_task_list_found") NO_TASK_LIST_FOUND,
    @Json(name = "no_vehicle_available") NO_VEHICLE_AVAILABLE,
    @Json(name = "passenger_cancelled") PASSENGER_CANCELLED,
    @Json(name = "passenger_cancelled_after_pickup") PASSENGER_CANCELLED_AFTER_PICKUP,
    @Json(name = "passenger_cancelled_booked_ride") PASSENGER_CANCELLED_BOOKED_RIDE,
    @Json(name = "passenger_cancelled_offered_ride") PASSENGER_CANCELLED_OFFERED_RIDE,
    @Json(name = "passenger_cancelled_searching_ride") PASSENGER_CANCELLED_SEARCHING_RIDE,
    @Json(name = "passenger_cancelled_waiting_for_driver") PASSENGER_CANCELLED_WAITING_FOR_DRIVER,
    @Json(name = "passenger_did_not_accept_in_time") PASSENGER_DID_NOT_ACCEPT_IN_TIME,
    @Json(name = "ride_request_outdated") RIDE_REQUEST_OUTDATED,
    @Json(name = "transactional_save_failed") TRANSACTIONAL_SAVE_FAILED,
    /**
     * Matches only the string "unsupported"; nothing in this enum maps other unknown strings to
     * it.
     */
    @Json(name = "unsupported") UNSUPPORTED,
}
