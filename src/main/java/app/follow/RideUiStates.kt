package app.follow

import Cf.o_2
import text.ErrorMessage
import resources.StringResources
import app.ride.RideUpdate
import Cf.U
import Cf.u

internal fun o_2<RideUpdate>.rideIconChanges(): o_2<ErrorMessage> {
    return U {
        // Every state other than LoadedState yields the not-loaded message, not only errors;
        // LoadedState gives NONE.
        if (it is RideUpdate.LoadedState) {
            ErrorMessage.NONE
        } else {
            ErrorMessage.fromRes(StringResources.rideNotLoadedMessage)
        }
    }.u()
}

internal fun o_2<RideUpdate>.nonRideChanges(): o_2<Boolean> {
    return U { it !is RideUpdate.LoadedState }.u()
}
