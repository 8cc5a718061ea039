package app.follow

import io.reactivex.rxjava3.core.Observable
import app.base.R as BaseR
import app.mapstyle.R as MapStyleR
import app.marker.StopMarker
import app.marker.StopType
import optional.toOptional
import app.ride.RideDetails
import app.ride.RideUpdate
import app.ride.toLatLng
import app.rideinfo.R as RideInfoR
import app.ridestatus.RideViewState
import app.belvaren.mapNotNull
import text.ErrorMessage
import com.dormeria.lib.api.models.ApiLocation
import java.util.Optional
import kotlin.Pair
import Cf.U
import Cf.u

/**
 * Pickup stop of a loaded ride: the pickup location, or the origin while no pickup
 * is set. Repeated values are skipped.
 */
public fun Observable<RideViewState<*>>.pickupStops(): Observable<Pair<*, *>> =
    mapNotNull { state ->
        val ride = state.payload as? RideUpdate.LoadedState
        // A non-loaded payload yields null, which mapNotNull drops, so nothing is emitted until a
        // ride is loaded.
        val details = ride?.details
            ?: return@mapNotNull null
        // pickupLocation is non-null on this branch, because isLocationSet returns false for null.
        val addressSource = if (details.isPickupUnset()) details.originLocation else checkNotNull(details.pickupLocation)
        createStopPair(addressSource, state.addressFormatter::format, RideInfoR.string.pickup, MapStyleR.drawable.pin_origin, StopType.PICKUP)
    }
        .u()

/**
 * Origin stop of a loaded ride; empty while no pickup location is set, since the
 * pickup stop then shows the origin.
 */
public fun Observable<RideViewState<*>>.originStops(): Observable<Optional<Pair<*, *>>> =
    U { state ->
        val ride = state.payload as? RideUpdate.LoadedState
        // Unlike pickupStops, a non-loaded payload emits an empty Optional instead of nothing.
        val details = ride?.details
            ?: return@U Optional.empty<Pair<*, *>>()

        // This complements pickupStops: when the pickup is unset, the origin pin already comes
        // from pickupStops.
        if (details.isPickupUnset()) return@U Optional.empty<Pair<*, *>>()
        val addressSource = details.originLocation
        createStopPair(addressSource, state.addressFormatter::format, RideInfoR.string.origin, MapStyleR.drawable.pin_origin, StopType.ORIGIN)
            .toOptional()
    }
        .u()

/**
 * Dropoff stop of a loaded ride: the dropoff location, or the destination while no
 * dropoff is set. Repeated values are skipped.
 */
public fun Observable<RideViewState<*>>.dropoffStops(): Observable<Pair<*, *>> =
    mapNotNull { state ->
        val ride = state.payload as? RideUpdate.LoadedState
        val details = ride?.details
            ?: return@mapNotNull null

        // dropoffLocation is non-null on this branch, because isLocationSet returns false for
        // null.
        val addressSource = if (details.isDropoffUnset()) details.destinationLocation else checkNotNull(details.dropoffLocation)
        createStopPair(addressSource, state.addressFormatter::format, RideInfoR.string.dropoff, MapStyleR.drawable.pin_destination, StopType.DROPOFF)
    }
        .u()

/**
 * Destination stop of a loaded ride; empty while no dropoff location is set, since
 * the dropoff stop then shows the destination.
 */
public fun Observable<RideViewState<*>>.destinationStops(): Observable<Optional<Pair<*, *>>> =
    U { state ->
        val ride = state.payload as? RideUpdate.LoadedState
        val details = ride?.details
            ?: return@U Optional.empty<Pair<*, *>>()

        // This mirrors originStops: when the dropoff is unset, dropoffStops already shows the
        // destination.
        if (details.isDropoffUnset()) return@U Optional.empty<Pair<*, *>>()
        val addressSource = details.destinationLocation
        createStopPair(addressSource, state.addressFormatter::format, BaseR.string.destination, MapStyleR.drawable.pin_destination, StopType.DESTINATION)
            .toOptional()
    }
        .u()

/**
 * True while the ride has no usable pickup location.
 */
public fun RideDetails.isPickupUnset(): Boolean = !pickupLocation.isLocationSet()

/**
 * True while the ride has no usable dropoff location.
 */
public fun RideDetails.isDropoffUnset(): Boolean = !dropoffLocation.isLocationSet()

/**
 * A location counts as set when it has a geo point or a positive reference id.
 */
public fun ApiLocation?.isLocationSet(): Boolean {
    if (this == null) return false
    val point = geoPoint
    if (point != null) return true
    // A missing id counts as 0, so null, 0 and negative ids all mean unset. A geo point counts as
    // set whatever the id is.
    val id = referenceId ?: 0L
    return id > 0L
}

/**
 * Returns the location's LatLng paired with a marker that holds the title, the formatted address,
 * the icon, the location name and the stop type.
 */
private fun createStopPair(
    location: ApiLocation,
    format: (ApiLocation) -> String,
    titleRes: Int,
    icon: Int,
    type: StopType,
): Pair<*, *> {
    val title = ErrorMessage.fromRes(titleRes)
    val address = ErrorMessage.fromString(format(location))
    val marker = StopMarker(title, address, icon, location.name, type)
    return Pair(location.toLatLng(), marker)
}
