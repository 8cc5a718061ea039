package app.follow

import de.halfbit.knot3.Effect
import de.halfbit.knot3.CompositeKnot
import app.flow.Feature
import app.ride.PageHolder
import app.ride.RideUpdate
import Bf.b
import Bf.c
import Bf.j

/**
 * Turns a shuttle click on a loaded ride into a [PageHolder] action for the ride's [StationTrip];
 * any other state is kept without an action.
 */
internal class ShuttleFeature : Feature<CompositeKnot<RideUpdate>> {
    override fun register(knot: CompositeKnot<RideUpdate>) {
        knot.j {
            b {
                c(ShuttleEvent.ShuttleClicked::class) { _: ShuttleEvent.ShuttleClicked ->
                    if (this is RideUpdate.LoadedState) {
                        // ShuttleClicked carries no data, so the StationTrip id comes from the
                        // loaded ride.
                        b(
                            this,
                            PageHolder(
                                StationTrip(ride.id),
                            ),
                        )
                    } else {
                        // Outside a loaded ride, the current state is passed on with null in place
                        // of a PageHolder.
                        Effect.WithAction(this, null)
                    }
                }
            }
        }
    }

    sealed class ShuttleEvent {
        /** A shuttle was clicked. */
        data object ShuttleClicked : ShuttleEvent()
    }
}
