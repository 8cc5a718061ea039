/*
 * Date and trip-search helpers. It turns LocalDate values into epoch milliseconds at UTC midnight,
 * narrows a ride-state stream to trip-search steps and then to ride-leg steps, and works out a
 * step's time type and zoned time.
 */
package app.booking

import io.reactivex.rxjava3.core.Observable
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
 * Midnight is taken in UTC, whatever the device zone is, so 1970-01-02 gives 86400000.
 */
private fun dateToEpochMillis(date: LocalDate) = date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

fun LocalDate.toEpochMillis() = dateToEpochMillis(this)

private fun convertDates(dates: List<LocalDate>) = dates.map { dateToEpochMillis(it) }

fun List<LocalDate>.toEpochMillisList() = convertDates(this)

/**
 * States that are not PaymentSelectionLoaded are dropped first, then steps that are not
 * TripSearchStep.
 */
private fun selectSearchEvents(state: Observable<RideState>) = state.ofType(PaymentSelectionLoaded::class.java).map { it.step }.ofType(TripSearchStep::class.java)

fun Observable<RideState>.mapToTripSearchSteps() = selectSearchEvents(this)

private fun keepRideEvents(steps: Observable<TripSearchStep>) = steps.filter { it.resolvable is Resolvable.RideLeg }

fun Observable<TripSearchStep>.filterRideLegs() = keepRideEvents(this)

/**
 * The resolvable's value is used when it is a TimeType. Otherwise, including when it is null, the
 * settings' defaultTimeType is used.
 */
private fun resolveTimeType(step: TripSearchStep) = step.resolvable.value as? TimeType ?: step.settings.defaultTimeType

fun TripSearchStep.getTimeType() = resolveTimeType(this)

/**
 * The chosen local dateTime is placed in the settings zone before TimeZoneResolver.resolveOptional
 * receives it together with the settings and provider.
 */
private fun resolveTime(step: TripSearchStep, provider: TimeProvider) = resolveTimeType(step).dateTime.atZone(step.settings.zone).let { TimeZoneResolver.resolveOptional(it, step.settings, provider) }

fun TripSearchStep.getOptionalDateTime(provider: TimeProvider) = resolveTime(this, provider)
