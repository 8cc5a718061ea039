/*
 * Bundles a ride's status, the current instant and timezone, pickup and dropoff times, an optional
 * label, and the formatters and resources needed to render them.
 */
package app.follow

import android.content.res.Resources
import java.time.Instant
import java.time.ZoneId
import app.ride.RideStatus
import ridetimes.RideTimes
import time.display.TimeFormatter
import time.display.TimeRangeFormatter

class RideDetailsState(
    val rideStatus: RideStatus,
    val now: Instant,
    val timezone: ZoneId,
    val pickupTimes: RideTimes,
    val dropoffTimes: RideTimes,
    val label: String?,
    val timeFormatter: TimeFormatter,
    val timeRangeFormatter: TimeRangeFormatter,
    val resources: Resources,
)
