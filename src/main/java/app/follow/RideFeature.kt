package app.follow

import Bf.b_2
import Bf.i_2
import app.flow.Feature
import app.ride.RideEvent
import app.ride.RideUpdate
import app.ride.SignalAction
import Bf.b
import Bf.c
import Bf.j
import Bf.a_2

internal class RideFeature : Feature<b_2<RideUpdate>> {
    override fun register(knot: b_2<RideUpdate>) {
        knot.j {
            b {
                c(RideAction.EditPassengers::class) {
                    // Only a loaded state has the details that RideStatusChanged is built from.
                    if (this is RideUpdate.LoadedState) {
                        val signal = with(details) {
                            RideEvent.RideStatusChanged(rideId, pickup, time)
                        }
                        // this@b names the outer receiver, since plain this is the state here.
                        this@b.b(this, SignalAction(signal))
                    } else {
                        i_2.a_2(this, null)
                    }
                }
            }
        }
    }
}
