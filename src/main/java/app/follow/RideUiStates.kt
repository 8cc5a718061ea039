package app.follow

import Cf.o_2
import app.message.ErrorMessage
import app.resources.StringResources
import app.ride.RideUpdate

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
