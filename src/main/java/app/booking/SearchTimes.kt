package app.booking

import Cf.o_2
import mapping.TimeZoneResolver
import resolution.Resolvable
import ride.BookingStep.TripSearchStep
import ride.RideState
import ride.RideState.PaymentSelectionLoaded
import time.display.TimeProvider
import trip.BookingTime.TimeType
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Midnight in UTC, not in the local zone. For example, 1970-01-02 gives 86400000.
 */
private fun dateToEpochMillis(date: LocalDate) = date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

fun LocalDate.toEpochMillis() = dateToEpochMillis(this)

private fun convertDates(dates: List<LocalDate>) = dates.map { dateToEpochMillis(it) }

fun List<LocalDate>.toEpochMillisList() = convertDates(this)

/**
 * Only trip-search steps of a loaded payment selection pass. All other states and steps are
 * dropped.
 */
private fun selectSearchEvents(state: o_2<RideState>) = state.ofType(PaymentSelectionLoaded::class.java).map { it.step }.ofType(TripSearchStep::class.java)

fun o_2<RideState>.mapToTripSearchSteps() = selectSearchEvents(this)

private fun keepRideEvents(steps: o_2<TripSearchStep>) = steps.filter { it.resolvable is Resolvable.RideLeg }

fun o_2<TripSearchStep>.filterRideLegs() = keepRideEvents(this)

/**
 * Falls back to the settings default when the resolvable value is not a TimeType, including when
 * it is null.
 */
private fun resolveTimeType(step: TripSearchStep) = step.resolvable.value as? TimeType ?: step.settings.defaultTimeType

fun TripSearchStep.getTimeType() = resolveTimeType(this)

/**
 * The stored local date-time is read in the step's own settings zone, not the device zone.
 */
private fun resolveTime(step: TripSearchStep, provider: TimeProvider) = resolveTimeType(step).dateTime.atZone(step.settings.zone).let { TimeZoneResolver.resolveOptional(it, step.settings, provider) }

fun TripSearchStep.getOptionalDateTime(provider: TimeProvider) = resolveTime(this, provider)
