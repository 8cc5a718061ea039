/*
 * Pairs a ride's status with its details as one value.
 */
package app.follow

import app.ride.RideDetails
import app.ride.RideStatus

internal data class RideResponseChange(
        val rideStatus: RideStatus,
        val rideData: RideDetails
)
