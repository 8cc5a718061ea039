/*
 * Passes the RideRefreshEvent class to a0 and hands U a lambda that ignores its input and returns
 * Unit.
 */
package app.follow

import io.reactivex.rxjava3.core.Observable
import app.ride.RideEvent
import Cf.a0
import Cf.U

fun Observable<RideEvent>.ignoreRideEvents(): Observable<Unit> =
    a0(RideEvent.RideRefreshEvent::class.java).U { }
