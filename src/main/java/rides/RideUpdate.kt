package rides

import app.ride.RideDetails

/** The ride screen's update as the product texts read it; app.ride.RideUpdate's loaded state is one. */
interface RideUpdate {
    interface LoadedState : RideUpdate {
        val rideStatus: app.ride.RideStatus
        val rideDetails: RideDetails
        val details: RideDetails get() = rideDetails
    }
}
