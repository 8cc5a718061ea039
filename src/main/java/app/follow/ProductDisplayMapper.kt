/*
 * Turns a stream of ride view states into one display message per emission. States that are not
 * loaded become ErrorMessage.EMPTY. Loaded states are packed into a RideDisplayContext and tested
 * against an ordered chain of status predicates. Most predicates compare rideStatus with one fixed
 * status. The two cancellation predicates also need a Limited config with a positive limit. Two
 * branches build text from times through plural resources: minutes until pickup, or drop-off
 * minutes together with the formatted drop-off address.
 */
package app.follow

import addressformat.FormatStructuredTitleAction
import android.content.res.Resources
import app.ridestatus.RideViewState
import com.dormeria.lib.api.models.ApiLocation
import resources.StringResources
import io.reactivex.rxjava3.core.Observable
import text.ErrorMessage
import rides.RideConfig
import rides.RideStatus
import rides.RideUpdate
import ridestrings.MapPinType
import ridestrings.PluralIds
import ridetimes.RideTimes
import ridetimes.convert
import java.time.OffsetDateTime

/**
 * The first predicate that matches wins, so order matters. isTimedOption accepts every
 * DroppedOffStatus, including DroppedOffWithoutLocation, so isDisabledOption must run before it to
 * give DISABLED when hasLocation is true. Otherwise that subtype falls through to TIMED.
 */
private fun toDisplayModel(context: RideDisplayContext): ErrorMessage =
    when {
        context.isSingleDayLimit() -> ErrorMessage.create(MapPinType.SINGLE_DAY_LIMIT)
        context.isSingleDayAllowance() -> ErrorMessage.create(MapPinType.SINGLE_DAY_ALLOWANCE)
        context.isUnlimitedType() -> ErrorMessage.create(MapPinType.UNLIMITED)
        // The count branch passes the pickup times into the dropoffTimes parameter. now is
        // converted into the ride's timezone so the minute arithmetic compares like with like.
        context.isCountOption() -> ErrorMessage.ofText(
            getLeavingInTimeCountSummary(
                dropoffTimes = context.pickupTimes,
                now = context.now.atZone(context.timezone).toOffsetDateTime(),
                timezone = context.timezone.id,
                resources = context.resources
            )
        )
        context.isFixedTimeOption() -> ErrorMessage.create(MapPinType.FIXED_TIME)
        // The range branch needs context.location to be non-null, because the `!!` throws
        // otherwise.
        context.isRangeOption() -> ErrorMessage.ofText(
            getLeavingInTimesText(
                dropoffTimes = context.dropoffTimes,
                now = context.now.atZone(context.timezone).toOffsetDateTime(),
                address = context.location!!,
                timezone = context.timezone.id,
                addressFormatter = context.addressFormatter,
                resources = context.resources
            )
        )
        context.isNoneOption() -> ErrorMessage.create(MapPinType.NONE)
        context.isDisabledOption() -> ErrorMessage.create(MapPinType.DISABLED)
        context.isTimedOption() -> ErrorMessage.create(StringResources.TIMED)
        else -> ErrorMessage.EMPTY
    }

internal fun Observable<RideViewState<*>>.mapToDisplayModels(): Observable<ErrorMessage> = map {
    // A state that is not loaded still emits EMPTY instead of being filtered out, so downstream
    // receives exactly one message per incoming state.
    val payload = it.state as? RideUpdate.LoadedState ?: return@map ErrorMessage.EMPTY
    // Inside run, timezone, location, dropoff and rideConfig resolve to members of details. Pickup
    // times come from details.location, while drop-off times and the address both come from
    // dropoff.
    payload.details.run {
        toDisplayModel(
            RideDisplayContext(
                rideStatus = payload.rideStatus,
                now = it.now,
                timezone = this.timezone,
                pickupTimes = location.convert(),
                location = dropoff,
                dropoffTimes = dropoff.convert(),
                rideConfig = rideConfig,
                addressFormatter = it.addressFormatter,
                resources = it.resources
            )
        )
    }
}

private fun RideDisplayContext.isFixedTimeOption(): Boolean =
    rideStatus == RideStatus.Active.Ongoing.DriverAcceptedAtPickup

private fun RideDisplayContext.isCountOption(): Boolean =
    rideStatus == RideStatus.Active.Ongoing.DriverAcceptedNotAtPickup

private fun RideDisplayContext.isTimedOption(): Boolean =
    rideStatus is RideStatus.Active.DroppedOffStatus

private fun RideDisplayContext.isRangeOption(): Boolean =
    rideStatus == RideStatus.Active.Ongoing.PickedUpNotAtDropoff

/**
 * The `is` check smart-casts rideStatus, which makes hasLocation readable.
 */
private fun RideDisplayContext.isDisabledOption(): Boolean =
    rideStatus is RideStatus.Active.DroppedOffStatus.DroppedOffWithoutLocation && rideStatus.hasLocation

private fun RideDisplayContext.isNoneOption(): Boolean =
    rideStatus == RideStatus.Active.Ongoing.PickedUpAtDropoff

private fun RideDisplayContext.isUnlimitedType(): Boolean =
    rideStatus == RideStatus.Active.DriverAcceptedLate

/**
 * A Limited config with limit 0 skips this check. Because every later predicate tests an Active
 * status, a cancelled ride like that ends as EMPTY.
 */
private fun RideDisplayContext.isSingleDayLimit(): Boolean =
    rideStatus == RideStatus.Cancelled.DriverCancelled && rideConfig is RideConfig.Limited && rideConfig.limit > 0

private fun RideDisplayContext.isSingleDayAllowance(): Boolean =
    rideStatus == RideStatus.Cancelled.PassengerCancelled && rideConfig is RideConfig.Limited && rideConfig.limit > 0

/**
 * The when returns a pair (quantity, text). For a range with earliest 5 and latest 12, quantity is
 * 12 and text is asString(5, 12). The quantity picks the plural form, and the text plus the
 * formatted address fill the placeholders.
 */
private fun getLeavingInTimesText(
    dropoffTimes: RideTimes,
    now: OffsetDateTime,
    address: ApiLocation,
    timezone: String,
    addressFormatter: FormatStructuredTitleAction,
    resources: Resources
) = when (dropoffTimes) {
    is RideTimes.TimeRangeTimes -> {
        val earliest = dropoffTimes.earliest.minutes(now, timezone)
        val latest = dropoffTimes.latest.minutes(now, timezone)
        latest to asString(earliest, latest)
    }
    is RideTimes.ExactTimes -> {
        val singular = dropoffTimes.time.minutes(now, timezone)
        singular to singular.toString()
    }
    // With unknown times, the value is measured from now to now.
    RideTimes.UnknownTimes -> {
        val singular = now.minutes(now, timezone)
        singular to singular.toString()
    }
}.let { (plural, leaveInTimes) ->
    resources.getQuantityString(
        PluralIds.times_with_address,
        plural,
        leaveInTimes,
        addressFormatter.execute(address)
    )
}

/**
 * Builds the pair the same way as getLeavingInTimesText but leaves out the address, using the
 * plain times plural.
 */
private fun getLeavingInTimeCountSummary(
    dropoffTimes: RideTimes,
    now: OffsetDateTime,
    timezone: String,
    resources: Resources
) = when (dropoffTimes) {
    is RideTimes.TimeRangeTimes -> {
        val earliest = dropoffTimes.earliest.minutes(now, timezone)
        val latest = dropoffTimes.latest.minutes(now, timezone)
        latest to asString(earliest, latest)
    }
    is RideTimes.ExactTimes -> {
        val singular = dropoffTimes.time.minutes(now, timezone)
        singular to singular.toString()
    }
    RideTimes.UnknownTimes -> {
        val singular = now.minutes(now, timezone)
        singular to singular.toString()
    }
}.let { (plural, leaveInTimes) ->
    resources.getQuantityString(PluralIds.times, plural, leaveInTimes)
}
