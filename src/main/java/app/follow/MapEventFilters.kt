/*
 * Stream adapters and predicates that classify ride updates so other features can choose map and
 * page events. The Observable extensions filter or reshape event streams into bare Unit signals or
 * de-duplicated booleans. The public state predicates each delegate to one private check that
 * combines the tracking state with the ride status. ModeStateFeature relies on these predicates.
 */
package app.follow

import io.reactivex.rxjava3.core.Observable
import app.ride.RideEvent
import app.ride.RideStatus
import app.ride.RideUpdate
import app.ride.TrackingState
import io.reactivex.rxjava3.functions.Consumer
import app.ridestatus.RideViewState

fun Observable<Any>.filterRouteEvents(): Observable<Unit> {
    // Passes only StateMapper items and replaces each with Unit, so subscribers get a bare signal.
    return ofType(StateMapper::class.java).map { }
}

fun Observable<Any>.emptyEvents(): Observable<RideEvent> {
    // Ignores its receiver and returns a stream that never emits, completes or errors.
    return Observable.never()
}

fun Observable<Any>.filterModeEvents(): Observable<Unit> {
    return ofType(RideEvent.Empty::class.java).map { }
}

fun Observable<RideViewState<*>>.distinctTrackingChanges(): Observable<Boolean> {
    // A payload that is not a LoadedState maps to false. For example, a loaded DriverAcceptedLate
    // ride gives true, and a later CancelledStatus gives false; a repeated value emits nothing.
    return this.map {
        val loadedState = it.payload as? RideUpdate.LoadedState

        return@map loadedState != null
                && loadedState.rideStatus !is RideStatus.ActiveRideStatus.PickedUpOrAccepted
                && loadedState.rideStatus !is RideStatus.ActiveRideStatus.DroppedOffStatus
                && loadedState.rideStatus !is RideStatus.CancelledStatus
    }.distinctUntilChanged()
}

private fun RideUpdate.LoadedState.isActiveAndTracking(): Boolean {
    // True only while tracking is Active and the status is DriverAcceptedLate or DroppedOffStatus.
    return trackingState == TrackingState.Active && 
            (this.rideStatus is RideStatus.ActiveRideStatus.DriverAcceptedLate || rideStatus is RideStatus.ActiveRideStatus.DroppedOffStatus)
}

private fun RideUpdate.LoadedState.isStoppedStatus() : Boolean {
    return (rideStatus is RideStatus.ActiveRideStatus.PickedUpOrAccepted)
}

private fun RideUpdate.LoadedState.isHistoricalTrackingState(): Boolean {
    // Under Historical tracking, any of the three finished-looking statuses qualifies; for any
    // other tracking state, only a cancellation does.
    return if (trackingState == TrackingState.Historical) {
        rideStatus is RideStatus.ActiveRideStatus.DriverAcceptedLate || rideStatus is RideStatus.ActiveRideStatus.DroppedOffStatus || rideStatus is RideStatus.CancelledStatus
    } else {
        rideStatus is RideStatus.CancelledStatus
    }
}

fun RideUpdate.LoadedState.isActiveTrackingState(): Boolean {
    return isActiveAndTracking()
}

fun RideUpdate.LoadedState.isStoppedState() : Boolean {
    return isStoppedStatus()
}

fun RideUpdate.LoadedState.isHistoricalTracking() : Boolean {
    return isHistoricalTrackingState()
}

/**
 * Pushes the ModeUpdate object into this consumer, which triggers the ModeUpdate reducer when the
 * consumer feeds the knot.
 */
fun Consumer<Any>.acceptModeUpdates() = accept(ModeUpdate)
