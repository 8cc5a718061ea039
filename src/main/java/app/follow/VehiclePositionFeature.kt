/*
 * Keeps the vehicle position in the ride state current for one ride. The flow from observe(rideId)
 * becomes VehiclePositionChange actions. Their handler writes each position into the rideDetails
 * of whichever state is current.
 */
package app.follow

import de.halfbit.knot3.CompositeKnot
import app.flow.Feature
import app.flow.observeFlow
import app.security.RideTracker
import com.dormeria.lib.api.models.ApiVehiclePosition
import kotlinx.coroutines.flow.map
import app.ride.RideUpdate
import app.ride.withVehiclePosition
import Bf.a
import Bf.b
import Bf.c
import Bf.j

class VehiclePositionFeature(
    private val rideId: String,
    private val vehiclePositionObserver: RideTracker,
) : Feature<CompositeKnot<RideUpdate>> {
    override fun register(knot: CompositeKnot<RideUpdate>) {
        knot.j {
            b {
                // The when below is an expression without else, so its two branches must cover
                // every RideUpdate; a new subtype fails to compile until it is handled.
                c(VehiclePositionChange::class) { state, action ->
                    val updatedRideDetails = when (state) {
                        is RideUpdate.ScreenEmpty -> {
                            state.copy(rideDetails = state.rideDetails.withVehiclePosition(action.vehiclePosition))
                        }

                        is RideUpdate.LoadedState -> {
                            state.copy(rideDetails = state.rideDetails.withVehiclePosition(action.vehiclePosition))
                        }
                    }
                    a(updatedRideDetails)
                }
            }
            c {
                observeFlow {
                    vehiclePositionObserver.observe(rideId)
                        .map { vehiclePosition -> VehiclePositionChange(vehiclePosition) }
                }
            }
        }
    }

    /**
     * Wraps one position from the tracker as an action.
     */
    data class VehiclePositionChange(val vehiclePosition: ApiVehiclePosition)
}
