package app.follow

import android.net.Uri
import apimodel.RideState
import app.location.GetUserLocationAction
import app.ride.RideDetails
import app.ride.RideMode
import app.ride.RideStatus
import app.ride.RideUpdate
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiRideResponse
import com.google.android.gms.maps.model.LatLng
import conversions.toLatLng
import formatting.AddressFormatter
import geo.GeoPoint
import io.reactivex.rxjava3.core.Maybe
import ride.models.Station
import servicetype.ServiceType
import text.ErrorMessage

/** The ride's state, read as the flag whether a driver has the ride. */
internal val ApiRideResponse.flags: RideState get() = state

/** A driver has the ride: accepted it or has the passenger on board. */
internal fun RideState.isFlagSet(): Boolean = this == RideState.DRIVER_ACCEPTED || this == RideState.PICKED_UP

/** The user's position when known; nothing without a fix or the permission. */
internal fun GetUserLocationAction.userLocation(): Maybe<LatLng> =
    execute().flatMap { Maybe.fromOptional(it) }.map { it.toLatLng() }

/** The ride update with the user's position. */
internal fun RideUpdate.copy(userPosition: LatLng): RideUpdate = when (this) {
    is RideUpdate.ScreenEmpty -> copy(rideDetails = rideDetails.copy(userPosition = userPosition))
    is RideUpdate.LoadedState -> copy(rideDetails = rideDetails.copy(userPosition = userPosition))
}

/** The ride update with its screen state replaced: the update is its own screen state. */
internal fun RideUpdate.copy(state: RideUpdate): RideUpdate = state

/** Change: decide what the ride screen shows first (rating, live ride or dismiss). */
data object InitialRideEvent

/** Whether the screen follows the ride live or shows it as past. */
internal val RideUpdate.LoadedState.activity: RideMode get() = meta

/** A dropped-off ride is flagged when the passenger may rate it. */
internal fun RideStatus.isFlagged(): Boolean = (this as? RideStatus.ActiveRideStatus.DroppedOffStatus)?.rateable == true

/** Where the passenger asked to start. */
internal val RideDetails.originLocation: ApiLocation get() = checkNotNull(ride) { "details without a ride" }.origin

/** Where the passenger is picked up, once the ride is booked. */
internal val RideDetails.pickupLocation: ApiLocation? get() = ride?.pickup

/** Where the passenger asked to go. */
internal val RideDetails.destinationLocation: ApiLocation get() = checkNotNull(ride) { "details without a ride" }.destination

/** Where the passenger is set down, once the ride is booked. */
internal val RideDetails.dropoffLocation: ApiLocation? get() = ride?.dropoff

internal val ApiLocation.geoPoint: GeoPoint get() = GeoPoint(lat, lng)

/** The station the location is at, as a number; none for a street address. */
internal val ApiLocation.referenceId: Long? get() = stationId?.toLongOrNull()

internal val ApiLocation.name: String? get() = locationName

/** The location's address as one line. */
internal fun AddressFormatter.format(location: ApiLocation): String =
    format(Station.Address(location.streetName, location.streetNumber, location.postalCode, location.city, location.country))

/** The marker of a cancelled ride: its text, and the vehicle's image or the reason's icon. */
data class VehicleMarker(
    val message: ErrorMessage,
    val vehicleImageUri: Uri? = null,
    val reason: ServiceType? = null,
)

/** The image of the ride's vehicle, when it has one. */
internal val ApiRideResponse.markerUri: Uri? get() = vehicle?.image?.url?.let(Uri::parse)

/** The ride's vehicle as the passenger knows it: its name, else its make and model. */
internal val ApiRideResponse.vehicleDescription: String?
    get() = vehicle?.let { it.nickname ?: listOfNotNull(it.manufacturer, it.model).joinToString(" ") }
