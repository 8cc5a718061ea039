/*
 * Registers how the ride knot handles the EditPassengers action.
 */
package app.follow

import de.halfbit.knot3.Effect
import de.halfbit.knot3.CompositeKnot
import app.flow.Feature
import app.ride.RideEvent
import app.ride.RideUpdate
import app.ride.SignalAction
import Bf.b
import Bf.c
import Bf.j

internal class RideFeature : Feature<CompositeKnot<RideUpdate>> {
    override fun register(knot: CompositeKnot<RideUpdate>) {
        knot.j {
            b {
                c(RideAction.EditPassengers::class) {
                    // Only a loaded state has details, so it builds a RideStatusChanged signal
                    // from the ride id, pickup and time and returns the unchanged state with that
                    // signal as a SignalAction.
                    if (this is RideUpdate.LoadedState) {
                        val signal = with(details) {
                            RideEvent.RideStatusChanged(rideId, pickup, time)
                        }
                        this@b.b(this, SignalAction(signal))
                    } else {
                        // Any other state stays as it is, with no action.
                        Effect.WithAction(this, null)
                    }
                }
            }
        }
    }
}
