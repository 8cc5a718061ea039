/*
 * Gives a boolean for each view state: true only when a loaded ride is in one of four driver
 * statuses and its details report rateable.
 */
package app.follow

import io.reactivex.rxjava3.core.Observable
import app.ride.RideStatus
import app.ride.RideUpdate
import app.ridestatus.RideViewState
import Cf.U
import Cf.u

internal fun Observable<RideViewState<*>>.rideStateChanges(): Observable<Boolean> {
    return U {
        // A payload that is not a LoadedState becomes null, so the when falls to false instead of
        // throwing.
        val loadedState = it.payload as? RideUpdate.LoadedState
        when (loadedState?.status) {
            // Any other status, including other active ones, gives false.
            RideStatus.ActiveRideStatus.DriverAcceptedLate,
            RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverEnRoute,
            RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedNotAtPickup,
            RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedAtPickup ->
                loadedState.details.isRateable()
            else -> false
        }
    }.u()
}
