/*
 * Sends ride errors and show-message actions to the relay as ErrorSignal events, with one watcher
 * for each of the two action types.
 */
package app.follow

import de.halfbit.knot3.Watcher
import de.halfbit.knot3.CompositeKnot
import app.flow.Feature
import app.ride.RideErrorRaised
import dg.ActionRelay
import dg.send
import Bf.a
import Bf.b
import Bf.j

internal class RideSignalFeature(private val signaler: ActionRelay) : Feature<CompositeKnot<*>> {
    override fun register(knot: CompositeKnot<*>) {
        knot.j { a { 
            b(Watcher(RideErrorRaised::class.java) { 
                // RideErrorRaised holds its text in error, while the message action holds it in
                // message.
                signaler.send(ErrorSignal(it.error)) 
            })
            b(Watcher(ride.ShowMessageAction::class.java) { signaler.send(ErrorSignal(it.message)) })
        } }
    }

}
