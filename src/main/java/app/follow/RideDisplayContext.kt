/*
 * Holds, read-only, a ride's status, the current instant, time zone, pickup and dropoff times,
 * optional location and ride config, an address formatter and Android resources.
 */
package app.follow

import formatting.AddressFormatter
import android.content.res.Resources
import com.dormeria.lib.api.models.ApiLocation
import java.time.Instant
import java.time.ZoneId
import rideinfo.RideConfig
import rideinfo.RideStatus
import ridetimes.RideTimes

class RideDisplayContext(
    val rideStatus: RideStatus,
    val now: Instant,
    val timezone: ZoneId,
    val pickupTimes: RideTimes,
    val location: ApiLocation?,
    val dropoffTimes: RideTimes,
    val rideConfig: RideConfig?,
    val addressFormatter: AddressFormatter,
    val resources: Resources
)
