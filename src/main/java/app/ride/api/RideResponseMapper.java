/*
 * Maps an ApiRideResponse in coroutine style, resuming through a Continuation.
 */
package app.ride.api;

import com.dormeria.lib.api.models.ApiRideResponse;

import kotlin.coroutines.Continuation;

public interface RideResponseMapper {
    Object mapRide(ApiRideResponse ride, Continuation continuation);
}
