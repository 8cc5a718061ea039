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

    /** The ride is to be rated; [args] name it. */
    open class RatingReceived(val args: RatingArgs) : RideEvent {
        override fun equals(other: Any?) = other is RatingReceived && other.args == args
        override fun hashCode() = args.hashCode()
    }

    /** The dropped-off ride of a mode update is to be rated. */
    class Rating(args: RatingArgs) : RatingReceived(args)

    /** The ride the screen opened with is to be rated. */
    class ShowRating(args: RatingArgs) : RatingReceived(args)

    /**
     * The passengers of the ride [rideId] are to be edited; [pickup] is where and [time] when the
     * passenger is picked up. It is its own payload for the screen.
     */
    data class RideStatusChanged(val rideId: String, val pickup: ApiLocation?, val time: Instant?) : PayloadEvent, payload.Payload {
        override fun payload(): payload.Payload = this
    }

    /** An event that carries a [payload.Payload] for the screen. */
    interface PayloadEvent : RideEvent {
        fun payload(): payload.Payload
    }

    /** A note about the ride to show the passenger. */
    data class ShowNote(val noteToShow: String) : RideEvent

    /** A trip's title or icon text to show. */
    data class TripIconEvent(val message: ErrorMessage) : RideEvent
}

/** A knot action that asks for [payload] to be signalled to the ride screen. */
data class PageHolder(val payload: Any) : ridestate.RideEffect

/** Knot action: loading or following the ride failed with [error]. */
data class RideErrorRaised(val error: ErrorMessage)

/** A knot action that asks for a ride event to be signalled: the page holder under the ride features' other name. */
typealias SignalAction = PageHolder
