package app.follow

import Cf.o_2
import app.ride.RideStatus
import app.ride.RideUpdate
import app.belvaren.flatMapSingleNullable

fun o_2<RideUpdate>.distinctStates(): o_2<RideStatus> {
    // Consecutive equal statuses collapse into a single emission.
    return flatMapSingleNullable { rideUpdate -> rideUpdate.state.rideStatus }
            .distinctUntilChanged()
}
