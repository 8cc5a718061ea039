package app.follow

import Cf.o_2
import io.reactivex.rxjava3.functions.Consumer
import app.ride.RideEvent
import Cf.a0

internal fun o_2<RideEvent>.rideStatusChanges(): o_2<RideEvent.RideStatusChanged> {
    return a0(RideEvent.RideStatusChanged::class.java)
}

/**
 * Passes the single EditPassengers object, so every call sends the same instance.
 */
internal fun Consumer<Any>.acceptEditPassengers() {
    accept(RideAction.EditPassengers)
}
