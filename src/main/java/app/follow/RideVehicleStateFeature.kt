/*
 * Decides which page a ride screen opens with once InitialRideEvent arrives. emitInitialEvent
 * sends that action to a consumer. The registered handler keeps the state unchanged. For a loaded
 * ride it pairs the state with a rating, refresh or dismiss page, and every other state gets no
 * action.
 */
package app.follow

import de.halfbit.knot3.Effect
import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.functions.Consumer
import app.flow.Feature
import models.RatingArgs
import app.ride.PageHolder
import app.ride.RideMode as RideActivity
import app.ride.RideEvent
import app.ride.RideStatus.ActiveRideStatus.DriverAcceptedLate
import app.ride.RideStatus.ActiveRideStatus.DroppedOffStatus
import app.ride.RideStatus.ActiveRideStatus.DroppedOffStatus.DroppedOffWithoutLocation
import app.ride.RideUpdate
import Bf.b
import Bf.c
import Bf.j

class RideVehicleStateFeature : Feature<CompositeKnot<RideUpdate>> {

    override fun register(knot: CompositeKnot<RideUpdate>) {
        knot.j {
            b {
                // Branches are tried in order, so a ride that matches both predicates gets the
                // rating page rather than the refresh.
                c(InitialRideEvent::class) { state, _ ->
                    if (state is RideUpdate.LoadedState) {
                        b(
                            state,
                            when {
                                state.isActiveWithFlag() -> PageHolder(
                                    RideEvent.RatingReceived(
                                        args = RatingArgs(
                                            id = state.ride.rideId,
                                        ),
                                    ),
                                )

                                state.isTrackableRide() -> PageHolder(
                                    RideEvent.RideRefreshEvent,
                                )

                                else -> PageHolder(
                                    RideEvent.Dismiss,
                                )
                            },
                        )
                    } else {
                        // other states stay as they are, without an action
                        Effect.WithAction(state, null)
                    }
                }
            }
        }
    }
}

/**
 * True for an active ride whose status is DriverAcceptedLate or any DroppedOffStatus.
 */
private fun RideUpdate.LoadedState.isTrackableRide() = activity == RideActivity.Active && (status is DriverAcceptedLate || status is DroppedOffStatus)

/**
 * Requires an active ride in DroppedOffWithoutLocation whose status reports isFlagged; the smart
 * cast from the is-check makes isFlagged callable.
 */
fun RideUpdate.LoadedState.isActiveWithFlag(): Boolean =
    activity == RideActivity.Active && status is DroppedOffWithoutLocation && status.isFlagged()

/**
 * Sends the InitialRideEvent object, the action handled in register, to the given consumer.
 */
fun Consumer<Any>.emitInitialEvent() {
    accept(InitialRideEvent)
}
