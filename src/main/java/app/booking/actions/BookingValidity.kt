package app.booking.actions

import java.time.Duration
import java.time.Instant
import time.display.TimeProvider

/** How long a pending booking may still be confirmed ([RepositoryClear]), or [Unknown] while it isn't pending. */
sealed class BookingValidity {
    data object Unknown : BookingValidity()
}

/**
 * The booking window [start]..[end] as seen now: wait until it opens, count down while it is open,
 * close at its end; without both ends the booking has no limit.
 */
internal class RatingCriteriaAction(private val timeProvider: TimeProvider) : RangeQuery {

    override fun query(start: Instant?, end: Instant?): RepositoryClear {
        if (start == null || end == null) return RepositoryClear.Unlimited
        val now = timeProvider.now()
        val opens = maxOf(start, now)
        return RepositoryClear.Timed(
            delaySeconds = Duration.between(now, opens).seconds,
            durationSeconds = maxOf(0, Duration.between(opens, end).seconds),
            timeoutSeconds = maxOf(0, Duration.between(now, end).seconds),
        )
    }
}
