package app.booking

import Cf.o_2
import geo.GeoPoint
import location.UserLocation
import ride.BookingStep
import ride.RideState
import java.util.Optional

/** The user's position as the booking knows it, each change once. */
interface LocationProvider {
    val locationFlow: o_2<Optional<GeoPoint>>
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
