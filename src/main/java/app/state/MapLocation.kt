package app.state

import app.map.MapCamera
import geo.GeoPoint
import ride.BookingStep
import ride.RideState

/** The map centred on [center] at [zoom]. */
data class MapArea(val center: GeoPoint, val zoom: Float)

fun circleAround(center: GeoPoint, zoom: Float): MapArea = MapArea(center, zoom)

/** The state with the map moved to [area], where the state keeps a camera. */
fun RideState.withArea(area: MapArea): RideState = when (this) {
    is RideState.Planning -> copy(camera = MapCamera.Center(area.center))
    is RideState.PaymentSelectionLoaded -> copy(camera = RideState.Camera(area.center), zoom = area.zoom)
    else -> this
}

/** The state with the location permission [granted], where the state keeps it. */
fun RideState.withPermission(granted: Boolean): RideState = when (this) {
    is RideState.Planning -> copy(locationPermission = granted)
    is RideState.PaymentSelectionLoaded -> copy(locationPermission = granted)
    else -> this
}

/** The my-location button is hidden once the ride is created: its offers and its booking. */
fun isHidden(state: RideState): Boolean =
    state is RideState.PaymentSelectionLoaded && (state.step is BookingStep.Offers || state.step is BookingStep.Booking)
