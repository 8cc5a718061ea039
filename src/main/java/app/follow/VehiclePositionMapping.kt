package app.follow

import io.reactivex.rxjava3.core.Observable
import app.belvaren.flatMapSingleNullable
import com.dormeria.lib.api.models.ApiVehiclePosition
import app.ride.RideUpdate
import Cf.u

/**
 * Maps updates to distinct pairs of the vehicle position and the ride's flag,
 * skipping updates without a vehicle position.
 */
internal fun Observable<RideUpdate>.mapToPositionAndFlag(): Observable<Pair<ApiVehiclePosition, Boolean>> =
    flatMapSingleNullable { update ->
        val vehiclePosition = update.rideDetails.vehiclePosition ?: return@flatMapSingleNullable null
        // Updates that aren't loaded, or rides without flags, yield false instead of being
        // skipped.
        val shouldShowMarker = (update as? RideUpdate.LoadedState)?.ride?.flags?.isFlagSet() ?: false
        vehiclePosition to shouldShowMarker
    }.u()
