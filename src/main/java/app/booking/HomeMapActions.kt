package app.booking

import app.flow.util.Consumable
import com.dormeria.feature.ride.creation.DialogModel
import com.dormeria.feature.ride.creation.ReminderAction
import com.google.android.gms.maps.model.Marker
import conversions.CameraState
import endpoints.EndpointKind
import geo.GeoPoint
import kotlinx.coroutines.flow.Flow
import java.util.Optional
import viewport.MapViewport

// The parts of the home map's view models that app/ride/home joins and app/map calls.

/** The camera of the booking map and the pin at its centre. */
interface MapActions {
    fun initialViewport(): MapViewport

    fun mapViewport(): Flow<MapViewport>

    fun onMapReady()

    fun onCameraChanged(cameraState: CameraState)

    fun onDragStart()

    fun onProgrammaticMove()

    fun onMapIdle()

    fun centerPinRaised(): Flow<Boolean>
}

/** The markers of the ride's ends, stops and stations, its route, the pin's kind and the products' areas. */
internal interface MarkerActions {
    fun stationLocation(): Flow<Optional<GeoPoint>>

    fun startLocation(): Flow<Optional<GeoPoint>>

    fun endLocation(): Flow<Optional<GeoPoint>>

    fun departureLocation(): Flow<Optional<GeoPoint>>

    fun arrivalLocation(): Flow<Optional<GeoPoint>>

    fun stations(): Flow<List<StationMarker>>

    fun onMarkerClick(marker: Marker)

    fun centerPinType(): Flow<Optional<EndpointKind>>

    fun serviceAreaErrorVisible(): Flow<Boolean>

    fun routeSegments(): Flow<Optional<List<GeoPoint>>>

    fun tracks(): Flow<List<Track>>

    fun productMarkers(): Flow<ProductMarker?>

    fun selectedProductArea(): Flow<AreaToShow?>
}

/** The user's own location on the map and the button that centres on it. */
interface UserLocationActions {
    fun centerPinVisible(): Flow<Boolean>
}

/** Picking the time of the ride. */
interface TimeSelectionActions

/** Picking the ride's origin and destination. */
interface LocationSelectionActions

/** The reminder to take a ticket along. */
interface TicketReminderActions {
    fun acceptTicketReminder()

    fun rejectTicketReminder()
}

/** Dialogs the booking map shows, one at a time. */
interface DialogActions {
    fun dialogs(): Flow<Consumable<DialogModel<ReminderAction>>>
}

/** Cancelling a ride request from the booking sheet. */
interface CancelRideActions {
    fun onCancel()
}
