package app.security

import com.dormeria.lib.api.models.ApiVehiclePosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen

/** The positions of the vehicle serving a ride, as they change. */
interface RideTracker {
    fun trackRide(rideId: String): Flow<ApiVehiclePosition>

    /**
     * The positions as the ride screen follows them: a ride that goes quiet for the tracking's
     * timeout is tracked again; any other failure ends the positions, not the screen.
     */
    fun observe(rideId: String): Flow<ApiVehiclePosition> = trackRide(rideId)
        .retryWhen { cause, _ -> cause is RideTrackingTimeoutException }
        .catch { cause -> app.log.Logger.error(this@RideTracker, "Vehicle position of ride $rideId not available", cause) }
}

/** The vehicle positions of one ride as they reach the given user. */
interface VehiclePositionChangeDetector {
    fun changesFor(userId: String, rideId: String): Flow<ApiVehiclePosition>
}
