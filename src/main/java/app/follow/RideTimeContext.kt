package app.follow

import app.ride.RideStatus
import com.dormeria.lib.api.models.ApiRideResponse
import java.time.ZoneId

/** The inputs of the ride's time display ([RideDisplayMapper]): the ride's status, times and formatters. */
internal typealias RideTimeContext = RideDetailsState

internal val RideDetailsState.status: RideStatus get() = rideStatus

/** The ride carries no zone of its own: its times are shown in the device's zone. */
internal val ApiRideResponse.timezone: ZoneId get() = ZoneId.systemDefault()

/** What names the ride's vehicle at the pickup: its licence plate, once a vehicle has the ride. */
internal val ApiRideResponse.label: String? get() = vehicle?.label
