/*
 * Registers a reducer on the ride knot that runs on each ModeUpdate change and picks which page
 * the screen should hold. An empty screen's choice depends only on its tracking state. A loaded
 * ride is matched against the state predicates in a fixed order. The chosen PageHolder, or null,
 * is passed to b together with the current state.
 */
package app.follow

import de.halfbit.knot3.CompositeKnot
import app.flow.Feature
import app.ride.PageHolder
import app.ride.RideEvent
import app.ride.RideUpdate
import app.ride.TrackingState
import models.RatingArgs
import Bf.a
import Bf.b

class ModeStateFeature: Feature<CompositeKnot<RideUpdate>> {
    override fun install(knot: CompositeKnot<RideUpdate>) {
        knot.registerPrime {

            changes {
                reduce<ModeUpdate> {
                    when(this) {
                        is RideUpdate.ScreenEmpty -> {
                            // An empty screen with Historical tracking gets the Empty page; any
                            // other tracking state goes to a.
                            if (trackingState == TrackingState.Historical) {
                                b(this, PageHolder(RideEvent.Empty))
                            } else {
                                a(this)
                            }
                        }
                        is RideUpdate.LoadedState -> {
                            // The first matching branch wins. For example, a ride with Active
                            // tracking and DroppedOffStatus satisfies both the active check and
                            // the historical check, so it gets RideRefreshEvent. When no branch
                            // matches, null is passed.
                            b(this, when{
                                isActiveWithFlag() -> PageHolder(RideEvent.Rating(
                                        RatingArgs(ride.rideId, ride.driverId)
                                ))
                                isActiveTrackingState() -> PageHolder(RideEvent.RideRefreshEvent)
                                isHistoricalTracking() -> PageHolder(RideEvent.Empty)
                                isStoppedState() -> PageHolder(StateMapper)
                                else -> null
                            })
                        }
                    }
                }
            }

        }
    }
}
