package app.follow

import Cf.o_2
import Cf.u_2
import models.RatingArgs
import app.ride.RideEvent
import Cf.a0
import Cf.U
import Cf.H

/**
 * Reads args from RideEvent.RatingReceived; the result type is u_2, not o_2.
 */
internal fun o_2<RideEvent>.firstRideData(): u_2<RatingArgs> = a0(RideEvent.RatingReceived::class.java)
        .U { it.args }
        .H()
