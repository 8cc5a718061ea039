/*
 * Streams vehicle position changes for a ride, restarting the detector's stream whenever the user
 * ID changes, and applies timeoutRideFlow with ten seconds.
 */
package app.security

import app.auth.UserAuthRepository
import app.auth.userIdFlow
import app.delay.seconds
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.reactive.asFlow

class FirebaseRideTracker(
    private val firebaseVehiclePositionChangeDetector: VehiclePositionChangeDetector,
    private val userAuthRepository: UserAuthRepository
) : RideTracker {

    override fun trackRide(rideId: String) = userAuthRepository.userIdFlow().
    asFlow()
        .transformLatest { userId -> emitAll(firebaseVehiclePositionChangeDetector.changesFor(userId, rideId)) }
        .timeoutRideFlow(rideId, 10.seconds)
}
