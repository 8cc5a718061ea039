/*
 * Registers only an action binding and no reducer, so the knot's state is never altered here. The
 * binding selects actions by the PageHolder class object, and the relay is supplied at
 * construction.
 */
package app.follow

import app.flow.Feature
import app.knot.ActionEffectBinding
import app.knot.Knot
import app.ride.PageHolder
import dg.ActionRelay
import dg.send

/**
 * Forwards the payload of every [PageHolder] action to [signaler].
 */
internal class FollowSignalBridge(
    private val signaler: ActionRelay,
) : Feature<Knot> {
    override fun register(knot: Knot) {
        knot.registerPrime {
            actions {
                bind(ActionEffectBinding(PageHolder::class.java) { side ->
                    signaler.send(side.payload)
                })
            }
        }
    }
}
