package app.ride

import com.dormeria.lib.api.models.ApiLocation
import java.time.Instant
import models.RatingArgs
import text.ErrorMessage

/** A one-off signal of the ride screen (a dialog to show, a refresh to run). */
interface RideEvent {
    /** Nothing to show. */
    data object Empty : RideEvent

    /** The ride should be loaded again. */
    data object RideRefreshEvent : RideEvent

    /** The ride screen should close. */
    data object Dismiss : RideEvent

    /** The ride is rated; [args] name it. */
    data class RatingReceived(val args: RatingArgs) : RideEvent

    /** The ride [rideId] moved on; [pickup] is where and [time] when the passenger is picked up. */
    data class RideStatusChanged(val rideId: String, val pickup: ApiLocation?, val time: Instant?) : RideEvent

    /** An event that carries a [payload.Payload] for the screen. */
    interface PayloadEvent : RideEvent {
        fun payload(): payload.Payload
    }

    /** A trip's title or icon text to show. */
    data class TripIconEvent(val message: ErrorMessage) : RideEvent
}

/** A knot action that asks for [payload] to be signalled to the ride screen. */
data class PageHolder(val payload: Any)

/** Knot action: loading or following the ride failed with [error]. */
data class RideErrorRaised(val error: ErrorMessage)

/** A knot action that asks for a ride event to be signalled: the page holder under the ride features' other name. */
typealias SignalAction = PageHolder
