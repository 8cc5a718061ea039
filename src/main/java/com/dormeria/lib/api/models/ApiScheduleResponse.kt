package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import java.time.Instant
import rides.ServiceType

/**
 * A departure of public transport at a station: the service, when it is planned to leave and the
 * latest time it leaves, its line and where it goes.
 */
data class ApiScheduleResponse(
    val service: ServiceType,
    @Json(name = "scheduled_to_pick_up") val scheduledToPickUp: Instant,
    @Json(name = "pick_up_before") val pickUpBefore: Instant?,
    @Json(name = "vehicle_number") val vehicleNumber: String,
    @Json(name = "product_name") val productName: String,
    @Json(name = "customer_label") val customerLabel: String?,
    val destination: String,
)
