/*
 * Maps each ride update to a footer variant, chosen by whether the ride is finished and whether
 * ticket info is present, and emits only when the variant changes.
 */
package app.follow

import app.log.Logger
import io.reactivex.rxjava3.core.Observable
import app.ride.RideStatus
import app.ride.RideUpdate

fun Observable<RideUpdate>.footerStates(): Observable<DateStringRes> {

  val footerStates = map {
    when {
      it !is RideUpdate.LoadedState -> DateStringRes.Empty
      !it.isDoneState() && !it.hasTicketInfo() -> DateStringRes.Details
      it.isDoneState() && !it.hasTicketInfo() -> DateStringRes.DetailsWithDone
      !it.isDoneState() && it.hasTicketInfo() -> DateStringRes.DetailsWithTicket
      else -> {
        // Reached when a loaded ride is both done and has ticket info, a combination with no
        // footer; it is logged and falls back to Empty.
        Logger.error(this) { "No FooterView for given state: $it" }
        DateStringRes.Empty
      }
    }
  }
  // Consecutive updates that map to the same footer emit once, so two Details results in a row
  // yield a single Details.
  return footerStates.distinctUntilChanged()
}

private fun RideUpdate.LoadedState.hasTicketInfo() =
    rideStatus is RideStatus.ActiveRideStatus.PickedUpOrAccepted && rideDetails.ticketNumber != null

private fun RideUpdate.LoadedState.isDoneState() =
    rideStatus is RideStatus.ActiveRideStatus.DriverAcceptedLate ||
        rideStatus is RideStatus.ActiveRideStatus.DroppedOffStatus ||
        rideStatus is RideStatus.CancelledStatus
