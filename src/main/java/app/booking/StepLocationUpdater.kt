/*
 * Puts a new location into the ends of a booking step. Only ends whose setting is an area equal to
 * the location's area are replaced. updateStep sends each step type to its own updater, and each
 * updater calls replaceLocation on that step's ends. StepLocationUpdater is the entry point that
 * adapts the location-package types.
 */
package app.booking

import extensions.mapValue
import geo.GeoPoint as GeoArea
import ride.BookingStep
import ride.RideSettingHolder
import ride.resolvedSetting
import ride.settingValue
import ride.unresolvedSetting
import selection.Resolvable
import state.Selection
import values.SettingValue

/**
 * Gives the area only when the setting value is an AreaValue. A null receiver or any other value
 * gives null.
 */
internal fun Resolvable?.extractArea(): GeoArea? = when (val value = this?.settingValue) {
    is SettingValue.AreaValue -> value.area
    else -> null
}

/**
 * Returns a copy of the step with the matching ends replaced; step types that have no such ends
 * come back as they were.
 */
internal fun BookingStep.applyLocation(location: SettingValue.Location): BookingStep =
    updateStep(location)

// Swaps in the new location only when the setting points at the same area
private fun Resolvable.replaceLocation(location: SettingValue.Location): Resolvable =
    if (settingValue is SettingValue.AreaValue && settingValue.area == location.area) {
        // Keeps whether the holder was resolved. For example, an Unresolved AreaValue of area A
        // with a location in area A becomes an Unresolved setting of that location.
        mapValue {
            when (value) {
                is RideSettingHolder.Resolved -> resolvedSetting(location)
                is RideSettingHolder.Unresolved -> unresolvedSetting(location)
            }
        }
    } else {
        // A setting that is not an AreaValue, or whose area differs from the location's, is
        // returned unchanged.
        this
    }

/**
 * Both ends are nullable; a null end stays null.
 */
private fun updateRouteStep(step: BookingStep.RouteStep, location: SettingValue.Location): BookingStep.RouteStep =
    step.copy(
        departure = step.departure?.replaceLocation(location),
        arrival = step.arrival?.replaceLocation(location),
    )

private fun updateTripSearchStep(step: BookingStep.TripSearchStep, location: SettingValue.Location): BookingStep.TripSearchStep =
    step.copy(
        departure = step.departure?.replaceLocation(location),
        arrival = step.arrival?.replaceLocation(location),
    )

/**
 * start may be null, but end is always passed to replaceLocation.
 */
private fun updateDepartureStep(step: BookingStep.DepartureStep, location: SettingValue.Location): BookingStep.DepartureStep =
    step.copy(
        start = step.start?.replaceLocation(location),
        end = step.end.replaceLocation(location),
    )

/**
 * Only end is checked, since it is the only end this step copies.
 */
private fun updateArrivalStep(step: BookingStep.ArrivalStep, location: SettingValue.Location): BookingStep.ArrivalStep =
    step.copy(
        end = step.end.replaceLocation(location),
    )

/**
 * The step types that have no location ends come back unchanged, and the else branch does the same
 * for any other subtype.
 */
private fun BookingStep.updateStep(location: SettingValue.Location): BookingStep =
    when (val step = this) {
        is BookingStep.RouteStep -> updateRouteStep(step, location)
        is BookingStep.TripSearchStep -> updateTripSearchStep(step, location)
        is BookingStep.DepartureStep -> updateDepartureStep(step, location)
        is BookingStep.ArrivalStep -> updateArrivalStep(step, location)
        is BookingStep.ProductItemPayload,
        is BookingStep.DriveStep,
        is BookingStep.StepState,
        is BookingStep.BookingStepLoaded -> this
        else -> this
    }

/** Puts a reverse-geocoded address into the step's ends that are still the bare point it was looked up for. */
internal object StepLocationUpdater {

    /** The point to look up: only an end without an address needs one. */
    fun extractArea(location: location.SettingValue.Location?): GeoArea? =
        location?.let { Resolvable.Resolved(Selection.Suggested(it)) }.extractArea()

    /**
     * Wraps the location-package address in values SettingValue.Location, then replaces every end
     * of the step whose area matches.
     */
    fun applyLocation(step: BookingStep, address: location.SettingValue.Location): BookingStep =
        step.applyLocation(SettingValue.Location(address))
}
