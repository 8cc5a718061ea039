package com.dormeria.lib.passenger.options

import java.io.Serializable

/** Whether the passenger selection edits a booked ride or a ride being created. */
sealed class RideType : Serializable {
    data class RideBoundType(val rideId: String) : RideType()

    data object NewRideType : RideType()
}
