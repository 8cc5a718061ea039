package app.follow

import app.ride.RideDetails
import app.ride.RideUpdate
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiVehicle
import java.time.ZoneId
import ride.models.Station

/** Change: tell the loaded ride's details as its trip text ([ProductTitleFeature]). */
data object PreferredPaymentSetter

/** Knot action: the loaded ride whose details are to be told. */
data class LoadedRide(val details: RideDetails)

/** The loaded state stays, and [command] is performed. */
internal fun onLoadedState(message: RideUpdate.LoadedState, command: Any): app.knot.ReduceResult =
    app.knot.ReduceResult.KnotUnchanged(message, command)

/** An empty screen stays as it is. */
internal fun onScreenEmpty(state: RideUpdate.ScreenEmpty): app.knot.ReduceResult =
    app.knot.ReduceResult.KnotUnchanged(state, null)

internal val RideDetails.productId: String get() = checkNotNull(ride) { "details without a ride" }.productId

/** Where the passenger asked to be picked up. */
internal val RideDetails.location: ApiLocation? get() = ride?.origin

/** The zone of the ride's product. */
internal val RideDetails.timezone: ZoneId get() = product?.timezone ?: ZoneId.systemDefault()

internal val RideDetails.vehicle: ApiVehicle? get() = ride?.vehicle

/** The note the ride carries for the passenger: the API's ride has none, so there is none to tell. */
internal val RideDetails.note: RideNote? get() = null

data class RideNote(val text: String)

/** The stop's address; an unknown stop has an empty one. */
internal val ApiLocation?.address: Station.Address
    get() = Station.Address(this?.streetName, this?.streetNumber, this?.postalCode, this?.city, this?.country)

/** The street and its number (empty where the stop has no street). */
internal val Station.Address.street: String
    get() = listOfNotNull(streetName, streetNumber).joinToString(" ")

/** What names the vehicle to the passenger: its licence plate. */
internal val ApiVehicle.label: String? get() = licensePlate

internal val ApiProduct.title: String get() = name
