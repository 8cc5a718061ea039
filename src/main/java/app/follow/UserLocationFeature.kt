/*
 * Feeds the user's location into the ride state. The events block subscribes to the location
 * provider and turns each location into a UserPositionChange. The reducer then writes that
 * position into whichever state variant is current, and passes the result to a.
 */
package app.follow

import de.halfbit.knot3.CompositeKnot
import app.flow.Feature
import com.google.android.gms.maps.model.LatLng
import app.ride.RideUpdate
import app.location.UserLocationProvider
import Bf.a

class UserLocationFeature(
    private val userLocationProvider: UserLocationProvider
) : Feature<CompositeKnot<RideUpdate>> {
    override fun register(knot: CompositeKnot<RideUpdate>) {
        knot.registerPrime {

            changes {
                // Both variants copy only userPosition, so the rest of the ride state stays as it
                // was.
                reduce<UserPositionChange> { change ->
                    a(
                        when (this) {
                            is RideUpdate.ScreenEmpty -> copy(
                                state = state.copy(userPosition = change.userPosition)
                            )
                            is RideUpdate.LoadedState -> copy(
                                state = state.copy(userPosition = change.userPosition)
                            )
                        }
                    )
                }
            }

            events {
                a {
                    // Converted with toObservable so the location source can be used as a knot
                    // event stream.
                    userLocationProvider.userLocation().map {
                        UserPositionChange(it)
                    }.toObservable()
                }
            }
        }
    }

    /**
     * Carries one location reading from the provider to the reducer.
     */
    data class UserPositionChange(val userPosition: LatLng)
}
