/*
 * Extension functions that compare booking steps, read their booking time and destination value,
 * and build a summary from them. Each function is a when expression that lists every BookingStep
 * subtype with no else branch. A Setting is read only when it is Setting.Resolved; any other state
 * reads as null. toSummary uses these reads to pick the most complete Summary variant that its
 * non-null fields allow.
 */
package app.booking

import app.booking.actions.SummaryTypes
import app.bookingflow.ProductPayloadMapper
import app.creation.Setting
import app.ride.BookingStep
import app.ride.SettingHolder
import app.settings.SettingValue
import app.time.BookingTime

/**
 * Two steps match when they are the same instance, or the same subtype with equal compared
 * properties. For example, two DepartureStep values with equal origin and destination match even
 * if their bookingTime differs. The last four subtypes fall back to plain equality.
 */
fun BookingStep.isSameVariant(other: BookingStep): Boolean {
    // Applies each getter to both steps and compares the results with ==. An empty getter list
    // gives true.
    fun <T : BookingStep> sameValues(first: T, second: T, getters: List<(T) -> Any?>): Boolean {
        return getters.all { getter -> getter(first) == getter(second) }
    }

    return when (this) {
        is BookingStep.DetailsStep -> this === other || (other is BookingStep.DetailsStep && sameValues(
            this,
            other,
            listOf(
                BookingStep.DetailsStep::bookingTime,
                BookingStep.DetailsStep::origin,
                BookingStep.DetailsStep::destination
            )
        ))
        is BookingStep.TripSearchStep -> this === other || (other is BookingStep.TripSearchStep && sameValues(
            this,
            other,
            listOf(
                BookingStep.TripSearchStep::bookingTime,
                BookingStep.TripSearchStep::origin,
                BookingStep.TripSearchStep::destination
            )
        ))
        is BookingStep.DepartureStep -> this === other || (other is BookingStep.DepartureStep && sameValues(
            this,
            other,
            listOf(
                BookingStep.DepartureStep::origin,
                BookingStep.DepartureStep::destination
            )
        ))
        is BookingStep.ArrivalStep -> this === other || (other is BookingStep.ArrivalStep && sameValues(
            this,
            other,
            listOf(
                BookingStep.ArrivalStep::destination
            )
        ))
        is BookingStep.ProductItemPayload,
        is BookingStep.ValueStep,
        is BookingStep.StepState,
        is BookingStep.BookingStepLoaded -> this == other
    }
}

/**
 * Gives a location only when the setting is resolved and its holder's value is a
 * SettingValue.Location. A resolved value that is not a SettingHolder throws ClassCastException.
 */
private fun Setting<*>.extractValuePoint(): SettingValue.Location? {
    val holder = (this as? Setting.Resolved<*>)?.value as SettingHolder?
    return holder?.value as? SettingValue.Location
}

/**
 * DetailsStep and TripSearchStep give null until their bookingTime setting resolves.
 * DepartureStep, ArrivalStep and ValueStep return their bookingTime field directly, and the last
 * two subtypes delegate to ProductPayloadMapper.
 */
fun BookingStep.getSettingValue(): BookingTime? {
    return when (this) {
        is BookingStep.ProductItemPayload -> null
        is BookingStep.DetailsStep -> bookingTime.unwrapOrNull() as BookingTime?
        is BookingStep.TripSearchStep -> bookingTime.unwrapOrNull() as BookingTime?
        is BookingStep.DepartureStep -> bookingTime
        is BookingStep.ArrivalStep -> bookingTime
        is BookingStep.ValueStep -> bookingTime
        is BookingStep.StepState -> ProductPayloadMapper.toBookingTime(this)
        is BookingStep.BookingStepLoaded -> ProductPayloadMapper.toBookingTime(this)
    }
}

/**
 * For the four location-bearing steps this reads the destination holder's value, which is null
 * while the destination is unresolved.
 */
fun BookingStep.getStateValue(): SettingValue? {
    return when (this) {
        is BookingStep.ProductItemPayload -> null
        is BookingStep.DetailsStep -> (destination.unwrapOrNull() as SettingHolder?)?.value
        is BookingStep.TripSearchStep -> (destination.unwrapOrNull() as SettingHolder?)?.value
        is BookingStep.DepartureStep -> (destination.unwrapOrNull() as SettingHolder?)?.value
        is BookingStep.ArrivalStep -> (destination.unwrapOrNull() as SettingHolder?)?.value
        is BookingStep.ValueStep -> value
        is BookingStep.StepState -> ProductPayloadMapper.toSettingValue(this, payload.content)
        is BookingStep.BookingStepLoaded -> details.settingValue
    }
}

private fun Setting<*>.unwrapOrNull(): Any? {
    return (this as? Setting.Resolved<*>)?.value
}

/**
 * Each subtype checks a different setting: the booking time for DetailsStep and TripSearchStep,
 * the origin for DepartureStep and the destination for ArrivalStep.
 */
fun BookingStep.hasResolvedValue(): Boolean {
    return when (this) {
        is BookingStep.DetailsStep -> bookingTime is Setting.Resolved<*>
        is BookingStep.TripSearchStep -> bookingTime is Setting.Resolved<*>
        is BookingStep.DepartureStep -> origin is Setting.Resolved<*>
        is BookingStep.ArrivalStep -> destination is Setting.Resolved<*>
        is BookingStep.ProductItemPayload -> false
        is BookingStep.ValueStep -> false
        is BookingStep.StepState -> false
        is BookingStep.BookingStepLoaded -> false
    }
}

fun BookingStep.toSummary(): SummaryTypes.Summary? {
    val (bookingTime, origin, destination) = when (this) {
        is BookingStep.DetailsStep -> Triple(bookingTime.unwrapOrNull() as BookingTime?, null, null)
        is BookingStep.TripSearchStep -> Triple(bookingTime.unwrapOrNull() as BookingTime?, null, null)
        is BookingStep.DepartureStep -> {
            // Without a location point the booking time is dropped as well, so this step produces
            // no summary at all instead of BookingOnly.
            val originValue = origin.extractValuePoint()
            if (originValue != null) {
                Triple(bookingTime, originValue, null)
            } else {
                Triple(null, null, null)
            }
        }
        is BookingStep.ArrivalStep -> {
            val destinationValue = destination.extractValuePoint()
            if (destinationValue != null) {
                Triple(bookingTime, origin, destinationValue)
            } else {
                Triple(null, null, null)
            }
        }
        is BookingStep.ProductItemPayload,
        is BookingStep.ValueStep,
        is BookingStep.BookingStepLoaded,
        is BookingStep.StepState -> Triple(null, null, null)
    }

    // Picks the richest variant available. A DepartureStep with a location point gives WithOrigin,
    // a DetailsStep with a resolved time gives BookingOnly, and an unresolved time gives null.
    return when {
        bookingTime != null && origin != null && destination != null ->
            SummaryTypes.Summary.Complete(bookingTime, origin, destination)
        bookingTime != null && origin != null ->
            SummaryTypes.Summary.WithOrigin(bookingTime, origin)
        bookingTime != null ->
            SummaryTypes.Summary.BookingOnly(bookingTime)
        else -> null
    }
}
