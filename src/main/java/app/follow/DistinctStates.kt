/*
 * Turns ride updates into their ride statuses, emitting a status only when it differs from the
 * last one.
 */
package app.follow

import io.reactivex.rxjava3.core.Observable
import app.ride.RideStatus
import app.ride.RideUpdate
import app.belvaren.flatMapSingleNullable

fun Observable<RideUpdate>.distinctStates(): Observable<RideStatus> {
    return flatMapSingleNullable { rideUpdate -> rideUpdate.state.rideStatus }
            .distinctUntilChanged()
}
