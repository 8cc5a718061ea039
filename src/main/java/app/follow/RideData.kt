package app.follow

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import models.RatingArgs
import app.ride.RideEvent
import Cf.a0
import Cf.U
import Cf.H

/**
 * Reads args from RideEvent.RatingReceived; the result type is Single, not Observable.
 */
internal fun Observable<RideEvent>.firstRideData(): Single<RatingArgs> = a0(RideEvent.RatingReceived::class.java)
        .U { it.args }
        .H()
