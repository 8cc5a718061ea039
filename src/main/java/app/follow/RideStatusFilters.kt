/*
 * Helpers for RideStatusChanged events and for sending the EditPassengers action.
 */
package app.follow

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import app.ride.RideEvent
import Cf.a0

internal fun Observable<RideEvent>.rideStatusChanges(): Observable<RideEvent.RideStatusChanged> {
    return a0(RideEvent.RideStatusChanged::class.java)
}

/**
 * Passes the single EditPassengers object to this consumer.
 */
internal fun Consumer<Any>.acceptEditPassengers() {
    accept(RideAction.EditPassengers)
}
