/*
 * The lambda in mapToDisplay turns each ride view state into one RideTimeDisplay, and four
 * properties derive narrower values from it: whether text shows, the primary and secondary text
 * pair, whether anything shows, and the countdown minutes. Only loaded payloads are packed into a
 * RideTimeContext, and displayFor picks a builder by ride status. The duration builders count
 * whole minutes with minutesUntil. The time-range builder formats clock times and dates instead.
 */
package app.follow

import io.reactivex.rxjava3.core.Observable
import android.content.res.Resources
import app.ridestatus.RideViewState
import common.DefaultMode
import text.ErrorMessage
import ridestrings.PluralIds
import app.ride.RideStatus
import rideinfo.RideTimeDisplay
import app.ride.RideUpdate
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import schedule.InstantConverter
import ridetimes.RideTimes
import resources.StringResources
import time.display.TimeFormatter
import Cf.U
import Cf.u

internal fun RideTimeContext.toRideDisplay(): RideTimeDisplay {
    return displayFor(this)
}

/**
 * Joins the counts with an en dash and no spaces, so 3 and 9 give "3–9"; the order is not checked.
 */
internal fun formatRange(startMinutes: Int, endMinutes: Int): String {
    return "$startMinutes\u2013$endMinutes"
}

// Never less than one minute, also when the time is unknown or already passed
internal fun minutesUntil(instant: Instant?, now: Instant, timezone: ZoneId): Int {
    // Converting to the zone keeps the same instant, so the zone never changes the count;
    // toMinutes truncates, so 7 min 30 s ahead gives 7, and 5 minutes ago gives -5, raised to 1.
    val instantInTimezone = instant?.atZone(timezone)
    return Duration.between(now, instantInTimezone ?: now).toMinutes().coerceAtLeast(1).toInt()
}

/**
 * Shared instances built from DefaultMode.countdown, returned as they are for a vehicle at dropoff
 * and for every dropped-off status rather than a computed countdown.
 */
private val pickupZeroCountdown =
    RideTimeDisplay.MinutesCountdown(DefaultMode.countdown)
private val dropoffZeroCountdown =
    RideTimeDisplay.MinutesCountdown(DefaultMode.countdown)

private fun Observable<RideViewState<*>>.mapToDisplay(): Observable<RideTimeDisplay> =
    U {
        // Any payload that is not a loaded ride yields NoDisplay, which the derived properties
        // turn into false, an empty pair and zero.
        val payload = it.payload as? RideUpdate.LoadedState ?: return@U RideTimeDisplay.NoDisplay

        val ride = payload.ride

        // Arguments go by position, so reordering them here or in RideTimeContext would silently
        // swap values such as pickup and dropoff times; the ride's label feeds the at-pickup
        // display.
        RideTimeContext(
            payload.rideStatus,
            it.now,
            ride.timezone,
            InstantConverter.convert(ride.pickup),
            InstantConverter.convert(ride.dropoff),
            ride.label,
            it.timeFormatter,
            it.timeRangeFormatter,
            it.resources
        ).toRideDisplay()
    }

/**
 * True exactly when the display carries text; countdowns and NoDisplay both give false.
 */
val Observable<RideViewState<*>>.distinctLabels: Observable<Boolean>
    get() = mapToDisplay()
        .U { it is RideTimeDisplay.TextDisplay }
        .u()

/**
 * Countdowns and NoDisplay both collapse to the same pair of ErrorMessage.EMPTY values, so this
 * pair cannot tell them apart.
 */
val Observable<RideViewState<*>>.distinctPairs: Observable<Pair<ErrorMessage, ErrorMessage>>
    get() = mapToDisplay()
        .U { display ->
            if (display is RideTimeDisplay.TextDisplay) {
                display.primaryText to display.secondaryText
            } else {
                ErrorMessage.EMPTY to ErrorMessage.EMPTY
            }
        }
        .u()

/**
 * Only NoDisplay gives false; a text display or any countdown counts as not empty.
 */
val Observable<RideViewState<*>>.distinctNotEmpty: Observable<Boolean>
    get() = mapToDisplay()
        .U { it != RideTimeDisplay.NoDisplay }
        .u()

/**
 * Countdown minutes, or 0 for text and NoDisplay, so a countdown of 0 minutes looks the same as no
 * countdown.
 */
val Observable<RideViewState<*>>.distinctCounts: Observable<Int>
    get() = mapToDisplay()
        .U { display ->
            if (display is RideTimeDisplay.MinutesCountdown) {
                display.minutes
            } else {
                0
            }
        }
        .u()

/**
 * Late and en-route rides share the clock-time label, waiting at pickup counts down to pickup,
 * riding counts down to dropoff, and any unlisted status, such as a cancellation, shows nothing.
 */
private fun displayFor(context: RideTimeContext): RideTimeDisplay =
    when (context.status) {
        RideStatus.ActiveRideStatus.DriverAcceptedLate,
        RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverEnRoute -> createTimeRangeLabel(
            context
        )
        RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedNotAtPickup -> createFutureDurationLabel(
            context.pickupTimes,
            context.now,
            context.timezone,
            context.resources
        )
        RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedAtPickup ->
            createTimezoneLabel(context.label)
        RideStatus.ActiveRideStatus.PickedUpOrAccepted.PickedUpNotAtDropoff -> createRemainingDurationLabel(
            context.dropoffTimes,
            context.now,
            context.timezone,
            context.resources
        )
        RideStatus.ActiveRideStatus.PickedUpOrAccepted.PickedUpAtDropoff ->
            pickupZeroCountdown
        is RideStatus.ActiveRideStatus.DroppedOffStatus ->
            dropoffZeroCountdown
        else -> RideTimeDisplay.NoDisplay
    }

private fun createTimeRangeLabel(
    context: RideTimeContext
): RideTimeDisplay.TextDisplay {
    val pickupTimes = context.pickupTimes
    // Primary text is the pickup clock time: an exact time in TIME style, or the whole range
    // through the range formatter; unknown times show "-".
    val timeText = when (pickupTimes) {
        RideTimes.UnknownTimes -> "-"
        is RideTimes.ExactTimes -> context.timeFormatter.format(
            pickupTimes.time,
            context.timezone,
            TimeFormatter.DateStyle.TIME
        ).toString()
        is RideTimes.TimeRangeTimes -> context.timeRangeFormatter.format(pickupTimes.range, context.timezone).toString()
    }
    // Secondary text is the day and month, taken from a range's start, so a range crossing
    // midnight shows its first day.
    val dateText = when (pickupTimes) {
        RideTimes.UnknownTimes -> "-"
        is RideTimes.ExactTimes -> context.timeFormatter.format(
            pickupTimes.time,
            context.timezone,
            TimeFormatter.DateStyle.DAY_MONTH
        ).toString()
        is RideTimes.TimeRangeTimes -> context.timeFormatter.format(
            pickupTimes.start,
            context.timezone,
            TimeFormatter.DateStyle.DAY_MONTH
        ).toString()
    }
    return RideTimeDisplay.TextDisplay(
        ErrorMessage.retrieve(timeText),
        ErrorMessage.retrieve(dateText)
    )
}

private fun createFutureDurationLabel(
    pickupTimes: RideTimes,
    now: Instant,
    timezone: ZoneId,
    resources: Resources
): RideTimeDisplay.TextDisplay {
    // For a range, start and end are counted separately and the plural unit follows the end: at
    // 10:00 with start 10:03 and end 10:09 this gives "3–9" with the form for 9.
    val (remainingText, unit) = when (pickupTimes) {
        is RideTimes.ExactTimes -> {
            val minutesLeft = minutesUntil(pickupTimes.time, now, timezone)
            minutesLeft.toString() to resources.getQuantityString(
                PluralIds.MINUTES,
                minutesLeft
            )
        }
        is RideTimes.TimeRangeTimes -> {
            minutesUntil(pickupTimes.start, now, timezone).let { start ->
                minutesUntil(pickupTimes.end, now, timezone).let { end ->
                    formatRange(
                        start,
                        end
                    ) to resources.getQuantityString(PluralIds.MINUTES, end)
                }
            }
        }
        RideTimes.UnknownTimes -> {
            // Measuring now against itself gives 0, raised to 1, so unknown times show "1" with
            // the unit for 1.
            val minutesLeft = minutesUntil(now, now, timezone)
            minutesLeft.toString() to resources.getQuantityString(
                PluralIds.MINUTES,
                minutesLeft
            )
        }
    }
    return RideTimeDisplay.TextDisplay(
        ErrorMessage.retrieve(remainingText),
        ErrorMessage.retrieve(unit)
    )
}

private fun createRemainingDurationLabel(
    dropOffTimes: RideTimes,
    now: Instant,
    timezone: ZoneId,
    resources: Resources
): RideTimeDisplay.TextDisplay {
    // Same steps as the pickup builder, applied to dropoff times; changing one without the other
    // makes the waiting and riding labels differ.
    val (remainingText, unit) = when (dropOffTimes) {
        is RideTimes.ExactTimes -> {
            val minutesLeft = minutesUntil(dropOffTimes.time, now, timezone)
            minutesLeft.toString() to resources.getQuantityString(
                PluralIds.MINUTES,
                minutesLeft
            )
        }
        is RideTimes.TimeRangeTimes -> {
            minutesUntil(dropOffTimes.start, now, timezone).let { start ->
                minutesUntil(dropOffTimes.end, now, timezone).let { end ->
                    formatRange(
                        start,
                        end
                    ) to resources.getQuantityString(PluralIds.MINUTES, end)
                }
            }
        }
        RideTimes.UnknownTimes -> {
            val minutesLeft = minutesUntil(now, now, timezone)
            minutesLeft.toString() to resources.getQuantityString(
                PluralIds.MINUTES,
                minutesLeft
            )
        }
    }
    return RideTimeDisplay.TextDisplay(
        ErrorMessage.retrieve(remainingText),
        ErrorMessage.retrieve(unit)
    )
}

/**
 * Primary text is the ride's label, or "-" when it is null; secondary text is the
 * vehicleAtPickupText resource.
 */
private fun createTimezoneLabel(label: String?): RideTimeDisplay.TextDisplay {
    return RideTimeDisplay.TextDisplay(
        ErrorMessage.retrieve(label ?: "-"),
        ErrorMessage.fromResource(
            StringResources.vehicleAtPickupText
        )
    )
}
