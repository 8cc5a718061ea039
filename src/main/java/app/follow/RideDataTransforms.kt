package app.follow

import Cf.o_2
import text.ErrorMessage
import app.ride.RideEvent
import app.ridestatus.RideViewState
import Cf.U
import Cf.a0

internal fun o_2<RideViewState<*>>.toRideIcons(): o_2<ErrorMessage> {
    return U { it.payload as RideEvent }
        .a0(ErrorSignal::class.java)
        .U { it.message }
}
