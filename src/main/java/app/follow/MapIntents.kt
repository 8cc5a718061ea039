package app.follow

import io.reactivex.rxjava3.core.Observable
import app.action.ActionSink
import text.ErrorMessage
import app.ride.RideEvent
import app.ridestatus.RideViewState
import app.belvaren.flatMapSingleNullable

/**
 * For every state carrying a [NavigateToStationDetailsSignal], emits the signalled station, its title
 * message and whether the station is still recent enough to be offered; other states emit nothing.
 */
internal fun Observable<RideViewState<RideEvent>>.selectTriples() =
    flatMapSingleNullable { rideViewState ->
        when (val payload = rideViewState.payload) {
            is NavigateToStationDetailsSignal -> Triple(
                payload.station,
                ErrorMessage.from(payload.titleRes),
                payload.checkSchedulers &&
                    isRecent(payload.station.id, rideViewState.now, payload.time),
            )
            else -> null
        }
    }

/** Dispatches [DriverSelectionFeature.SelectionEvent.DropOffStationClicked]. */
fun ActionSink.dispatchDefaultSelection() =
    accept(
        DriverSelectionFeature.SelectionEvent.DropOffStationClicked,
    )

/** Dispatches [DriverSelectionFeature.SelectionEvent.PickupStationClicked]. */
fun ActionSink.dispatchClearSelection() =
    accept(
        DriverSelectionFeature.SelectionEvent.PickupStationClicked,
    )

/** Dispatches a click on the station with [stationId]. */
fun ActionSink.dispatchStationSelected(stationId: String) =
    accept(
        DriverSelectionFeature.SelectionEvent.StationClicked(stationId),
    )
