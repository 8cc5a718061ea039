/*
 * Turns ride view states into error messages by reading each payload as a RideEvent and taking the
 * message of ErrorSignal events.
 */
package app.follow

import io.reactivex.rxjava3.core.Observable
import text.ErrorMessage
import app.ride.RideEvent
import app.ridestatus.RideViewState
import Cf.U
import Cf.a0

internal fun Observable<RideViewState<*>>.toRideIcons(): Observable<ErrorMessage> {
    // The cast throws if a payload is not a RideEvent.
    return U { it.payload as RideEvent }
        .a0(ErrorSignal::class.java)
        .U { it.message }
}
