package app.booking

import geo.GeoPoint
import location.SettingValue
import ride.BookingStep
import selection.Resolvable
import state.Selection

/** Puts a reverse-geocoded address into the step's ends that are still a bare point on the map. */
internal object StepLocationUpdater {

    /** The point to look up: only an end without an address needs one. */
    fun extractArea(location: SettingValue.Location?): GeoPoint? = location?.takeIf { it.address == null }?.point

    /** Every end of [step] that is the bare point [address] was looked up for gets [address]; other steps stay. */
    fun applyLocation(step: BookingStep, address: SettingValue.Location): BookingStep = when (step) {
        is BookingStep.PrebookingTime ->
            step.copy(origin = step.origin?.with(address), destination = step.destination?.with(address))
        is BookingStep.Time -> step.copy(origin = step.origin?.with(address), destination = step.destination?.with(address))
        is BookingStep.Origin -> step.copy(origin = step.origin.with(address), destination = step.destination?.with(address))
        is BookingStep.Destination -> step.copy(origin = step.origin.with(address), destination = step.destination.with(address))
        is BookingStep.Options -> step.copy(origin = step.origin.with(address), destination = step.destination.with(address))
        else -> step
    }

    private fun SettingValue.Location.with(address: SettingValue.Location) =
        if (this.address == null && point == address.point) address else this

    private fun Resolvable.with(address: SettingValue.Location): Resolvable = when (this) {
        is Resolvable.Resolved -> Resolvable.Resolved(
            when (val selection = selection) {
                is Selection.Selected -> Selection.Selected(selection.value.with(address))
                is Selection.Suggested -> Selection.Suggested(selection.value.with(address))
            }
        )
    }
}
