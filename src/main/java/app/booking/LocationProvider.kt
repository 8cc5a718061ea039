package app.booking

import io.reactivex.rxjava3.core.Observable
import geo.GeoPoint
import location.UserLocation
import ride.BookingStep
import ride.RideState
import java.util.Optional

/** The user's position as the booking knows it, each change once. */
interface LocationProvider {
    val locationFlow: Observable<Optional<GeoPoint>>
}

/** The user's position the state keeps (see StateReducer.withUserLocation); unknown where it keeps none. */
internal val RideState.locationState: UserLocation
    get() = when (this) {
        is RideState.Planning -> userLocation ?: UserLocation.Unknown
        is RideState.PaymentSelectionLoaded -> when (val step = step) {
            is BookingStep.PrebookingTime -> step.userLocation
            is BookingStep.Time -> step.userLocation
            else -> UserLocation.Unknown
        }
        else -> UserLocation.Unknown
    }

internal val UserLocation.point: GeoPoint? get() = (this as? UserLocation.Known)?.point

/** The location permission the state keeps; null before it is known. */
private val RideState.locationPermission: Boolean?
    get() = when (this) {
        is RideState.Planning -> locationPermission
        is RideState.PaymentSelectionLoaded -> locationPermission
        else -> null
    }

/** The user's location for the my-location button: without permission, it needs one. */
internal val RideState.location: app.model.LocationState
    get() = when {
        locationPermission == false -> app.model.LocationState.NeedsPermission
        locationState is UserLocation.Known -> app.model.LocationState.Located((locationState as UserLocation.Known).point)
        locationPermission == true -> app.model.LocationState.Searching
        else -> app.model.LocationState.NeedsPermission
    }
