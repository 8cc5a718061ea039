package app.follow

import Bf.b_2
import Bf.w_2
import app.flow.Feature
import app.ride.RideErrorRaised
import dg.ActionRelay
import dg.send
import Bf.a
import Bf.b
import Bf.j

internal class RideSignalFeature(private val signaler: ActionRelay) : Feature<b_2<*>> {
    override fun register(knot: b_2<*>) {
        knot.j { a { 
            b(w_2(RideErrorRaised::class.java) { 
                // Wraps the RideErrorRaised error in an ErrorSignal before sending it through
                // signaler.
                signaler.send(ErrorSignal(it.error)) 
            })
            b(w_2(ride.ShowMessageAction::class.java) { signaler.send(ErrorSignal(it.message)) })
        } }
    }

}
