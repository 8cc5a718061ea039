/*
 * Registers a PurchaseAction handler that keeps the current ride state and pairs it with a note
 * page or with no event.
 */
package app.follow

import de.halfbit.knot3.CompositeKnot
import app.flow.Feature
import app.ride.PageHolder
import ridestate.RideEffect
import app.ride.RideEvent
import app.ride.RideUpdate
import Bf.b
import Bf.c
import Bf.j

class RideEventFeature : Feature<CompositeKnot<RideUpdate>> {
    override fun register(knot: CompositeKnot<RideUpdate>) {
        knot.j {
            b {
                c(PurchaseAction::class) { state, _ ->
                    b(state, state.toEvent())
                }
            }
        }
    }

    /**
     * Only a loaded ride with a non-null pendingNote yields a ShowNote page; any other state, or a
     * missing note, gives null.
     */
    private fun RideUpdate.toEvent(): RideEffect? = when (this) {
        is RideUpdate.LoadedState -> {
            ride.pendingNote?.let { note ->
                PageHolder(
                    RideEvent.ShowNote(
                        noteToShow = note,
                    ),
                )
            }
        }

        else -> null
    }
}
