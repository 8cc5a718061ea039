/*
 * Maps ride updates to a not-loaded message and a not-loaded flag, both based on whether the
 * update is a LoadedState.
 */
package app.follow

import io.reactivex.rxjava3.core.Observable
import text.ErrorMessage
import resources.StringResources
import app.ride.RideUpdate
import Cf.U
import Cf.u

internal fun Observable<RideUpdate>.rideIconChanges(): Observable<ErrorMessage> {
    return U {
        if (it is RideUpdate.LoadedState) {
            // A loaded ride shows no message, and every other update gets the not-loaded text.
            ErrorMessage.NONE
        } else {
            ErrorMessage.fromRes(StringResources.rideNotLoadedMessage)
        }
    }.u()
}

internal fun Observable<RideUpdate>.nonRideChanges(): Observable<Boolean> {
    return U { it !is RideUpdate.LoadedState }.u()
}
