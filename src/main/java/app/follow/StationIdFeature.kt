package app.follow

import io.reactivex.rxjava3.core.Observable
import app.action.ActionSink

/** Ids of emitted [StationTrip]s. */
fun Observable<Any>.mapToStationIds(): Observable<String> =
    ofType(StationTrip::class.java)
        .map { it.id }

/** Dispatches a shuttle click. */
fun ActionSink.dispatchShuttleClicked() =
    accept(
        ShuttleFeature.ShuttleEvent.ShuttleClicked,
    )
