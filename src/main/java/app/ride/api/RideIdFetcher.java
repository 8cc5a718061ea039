/*
 * Fetches a ride by id in coroutine style, resuming through the given Continuation.
 */
package app.ride.api;

import kotlin.coroutines.Continuation;

public interface RideIdFetcher {
    Object fetchRide(String rideId, Continuation continuation);
}
