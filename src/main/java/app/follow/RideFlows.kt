package app.follow

import io.reactivex.rxjava3.core.Observable
import app.action.ActionSink
import text.ErrorMessage
import app.ride.RideEvent
import app.ride.RideStatus
import app.ride.RideUpdate
import app.ridestatus.RideViewState

/** Messages carried by [RideEvent.TripIconEvent]s. */
fun Observable<Any>.mapToIcon(): Observable<ErrorMessage> =
    ofType(RideEvent.TripIconEvent::class.java)
        .map { it.message }

/**
 * Whether the loaded ride's status is [RideStatus.ActiveRideStatus.PickedUpOrAccepted];
 * emits only when the value changes.
 */
fun Observable<RideViewState<*>>.distinctOnTripState(): Observable<Boolean> =
    map {
        (it.payload as? RideUpdate.LoadedState)?.status is RideStatus.ActiveRideStatus.PickedUpOrAccepted
    }.distinctUntilChanged()

/** Dispatches [RefreshListener]. */
fun ActionSink.dispatchRefresh() = accept(RefreshListener)
