package app.follow

import Cf.o_2
import app.ride.RideEvent
import Cf.a0
import Cf.U

/**
 * The lambda drops each event, so only its arrival is passed on.
 */
fun o_2<RideEvent>.ignoreRideEvents(): o_2<Unit> =
    a0(RideEvent.RideRefreshEvent::class.java).U { }
