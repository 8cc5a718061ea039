package app.security

import com.dormeria.lib.api.models.ApiVehiclePosition
import kotlinx.coroutines.flow.Flow

/** The positions of the vehicle serving a ride, as they change. */
interface RideTracker {
    fun trackRide(rideId: String): Flow<ApiVehiclePosition>

    fun observe(rideId: String): Flow<ApiVehiclePosition> = trackRide(rideId)
}

/** The vehicle positions of one ride as they reach the given user. */
interface VehiclePositionChangeDetector {
    fun changesFor(userId: String, rideId: String): Flow<ApiVehiclePosition>
}
