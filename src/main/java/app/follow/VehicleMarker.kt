/*
 * Turns a stream of ride updates into optional cancellation markers. mapToMarkerUpdates checks
 * each update, and only an active loaded ride with a cancelled status reaches buildMarker.
 * buildMarker picks the message and either an image or a reason, and mapToIcon translates the
 * cancellation into a service type.
 */
package app.follow

import io.reactivex.rxjava3.core.Observable
import android.net.Uri
import app.di4.StringResIds
import app.belvaren.flatMapSingleNullable
import text.ErrorMessage
import optional.toOptional
import app.ride.RideMode as RideActivity
import app.ride.RideStatus.CancelledStatus
import app.ride.RideUpdate
import app.follow.VehicleMarker
import servicetype.ApplyFailedType
import servicetype.DriverCancelledType
import servicetype.DriverDidNotAcceptType
import servicetype.DriverRejectedType
import servicetype.NoStationsFoundType
import servicetype.NoTaskListFoundType
import servicetype.NoVehicleAvailableType
import servicetype.PassengerCancelledType
import servicetype.PassengerDidNotAcceptType
import servicetype.RideRequestOutdatedType
import servicetype.ServiceType
import servicetype.TransactionalSaveFailedType
import resources.StringResources
import Cf.u

internal fun Observable<RideUpdate>.mapToMarkerUpdates() = flatMapSingleNullable { update ->
    if (update !is RideUpdate.LoadedState) {
        return@flatMapSingleNullable null
    }
    val state = update.status
    // Both conditions are needed: a cancelled ride that is not Active, or an Active ride that is
    // not cancelled, gives null.
    if (state !is CancelledStatus || update.activity != RideActivity.Active) {
        return@flatMapSingleNullable null
    }
    // buildMarker can itself return null, for example for PassengerCancelled, so its result is
    // wrapped with toOptional.
    state.buildMarker(
        update.ride.markerUri,
        update.ride.vehicleDescription,
    ).toOptional()
}
    .u()

private fun CancelledStatus.mapToIcon(): ServiceType =
    when (this) {
        CancelledStatus.PassengerCancelled -> PassengerCancelledType
        CancelledStatus.PassengerDidNotAccept -> PassengerDidNotAcceptType
        CancelledStatus.DriverDidNotAccept -> DriverDidNotAcceptType
        CancelledStatus.DriverCancelled -> DriverCancelledType
        CancelledStatus.DriverRejected -> DriverRejectedType
        CancelledStatus.NoVehicleAvailable -> NoVehicleAvailableType
        CancelledStatus.RideRequestOutdated -> RideRequestOutdatedType
        CancelledStatus.NoStationsFound -> NoStationsFoundType
        CancelledStatus.TransactionalSaveFailed -> TransactionalSaveFailedType
        CancelledStatus.ApplyFailed -> ApplyFailedType
        CancelledStatus.NoTaskListFound -> NoTaskListFoundType
        // GenericCancelled has no type of its own and shares PassengerCancelledType.
        CancelledStatus.GenericCancelled -> PassengerCancelledType
    }

private fun CancelledStatus.buildMarker(uri: Uri?, brandName: String?): VehicleMarker? {
    // A cancellation by the passenger produces no marker at all.
    if (this == CancelledStatus.PassengerCancelled) {
        return null
    }
    // NoVehicleAvailable without a uri skips this branch and gets the default marker, with
    // NoVehicleAvailableType as its reason and no image.
    if (this == CancelledStatus.NoVehicleAvailable && uri != null) {
        return VehicleMarker(
            message = brandName.takeIf { it.isNullOrBlank().not() }?.let(ErrorMessage::fromText)
                ?: ErrorMessage.fromResource(StringResources.genericError),
            vehicleImageUri = uri,
        )
    }
    // A null or blank brand name, such as "  ", falls back to the vehicleUnknown resource, while a
    // name such as "Cab" is used as the text.
    return VehicleMarker(
        message = brandName.takeIf { it.isNullOrBlank().not() }?.let(ErrorMessage::fromText)
            ?: ErrorMessage.fromResource(StringResIds.vehicleUnknown),
        reason = mapToIcon(),
    )
}
