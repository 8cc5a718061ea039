package app.follow

import app.flow.Feature
import app.ride.PageHolder
import app.ride.RideUpdate
import Bf.b
import Bf.c
import Bf.j
import Bf.a_2

/**
 * Turns a shuttle click on a loaded ride into a [PageHolder] action for the ride's [StationTrip];
 * any other state is kept without an action.
 */
internal class ShuttleFeature : Feature<Bf.b_2<RideUpdate>> {
    override fun register(knot: Bf.b_2<RideUpdate>) {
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
                        Bf.i_2.a_2(this, null)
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
