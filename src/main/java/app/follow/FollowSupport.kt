package app.follow

import app.ride.RideStatus
import app.ride.RideUpdate
import com.dormeria.lib.api.models.ApiRideResponse
import text.ErrorMessage

/** The ride update itself, as the follow streams read it. */
internal val RideUpdate.state: RideUpdate get() = this

/** The status of a loaded ride; none before the ride is loaded. */
internal val RideUpdate.rideStatus: RideStatus? get() = (this as? RideUpdate.LoadedState)?.rideStatus

/** The driver of the ride, once one has it. */
internal val ApiRideResponse.driverId: String? get() = driver?.id

/** The ride of a loaded state. */
internal val RideUpdate.LoadedState.ride: ApiRideResponse get() = checkNotNull(rideDetails.ride) { "loaded state without a ride" }

/** Change: start the ride screen over. */
data object FormatBookingTimeAction

/** Change: load the ride again. */
data object RefreshListener

/** Change: the ride's tracking mode may have changed. */
data object ModeUpdate

/** Signal: the followed ride has stopped. */
data object StateMapper

/** Signal: show the stations of the ride's trip [id]. */
data class StationTrip(val id: String)

/** Signal: an error to show. */
data class ErrorSignal(val message: ErrorMessage) : app.ride.RideEvent

/** How the screen follows the ride: live or as a past ride. */
internal val RideUpdate.trackingState: app.ride.TrackingState get() = meta

/** The footer a ride shows: none, its details, details with a done button or with its ticket. */
enum class DateStringRes { Empty, Details, DetailsWithDone, DetailsWithTicket }

/** The number of the ride's ticket, when it has one. */
internal val app.ride.RideDetails.ticketNumber: String? get() = ride?.ticket?.id

internal val app.ride.RideDetails.rideId: String get() = checkNotNull(ride) { "details without a ride" }.id

internal val app.ride.RideDetails.pickup: com.dormeria.lib.api.models.ApiLocation? get() = ride?.pickup

/** When the passenger is picked up, as far as known. */
internal val app.ride.RideDetails.time: java.time.Instant? get() = ride?.pickup?.time

/** Whether the passenger may rate the ride. */
internal fun app.ride.RideDetails.isRateable(): Boolean = ride?.rateable == true

/** Change: look whether the ride has something new to show (a note). */
data object PurchaseAction
