package steps

import geo.GeoPoint
import location.SettingValue
import location.UserLocation
import ride.BookingStep
import ride.RideState
import selection.Resolvable
import state.Selection
import state.selected
import state.suggested

object ProductPayloadMapper {

    /** A point as a location without an address yet. */
    fun toLocation(point: GeoPoint): SettingValue.Location = SettingValue.Location(point)

    /** The point the map centers on to show both ends of a ride. */
    @Suppress("UNUSED_PARAMETER")
    fun locationBetween(origin: GeoPoint, destination: GeoPoint, zoom: Float): GeoPoint =
        GeoPoint((origin.latitude + destination.latitude) / 2, (origin.longitude + destination.longitude) / 2)

    /** Whether the step is past choosing its location: the user confirmed it, or the step comes after the ends. */
    fun isFinished(step: BookingStep): Boolean = when (step) {
        is BookingStep.ProductSelection, is BookingStep.PrebookingTime, is BookingStep.Time -> false
        is BookingStep.Origin -> step.origin.selection is Selection.Selected
        is BookingStep.Destination -> step.destination.selection is Selection.Selected
        else -> true
    }
}

fun resolvable(selection: Selection): Resolvable = Resolvable.Resolved(selection)

/** The inquiry of a step is dropped; the step stays as it is and no new inquiry starts for it. */
fun resetInquiry(step: BookingStep): BookingStep = step

/** True once the user chose the destination of the step, not just accepted a suggestion. */
fun RideState.PaymentSelectionLoaded.hasResolved(): Boolean = when (val step = step) {
    is BookingStep.Destination -> step.destination.selection is Selection.Selected
    is BookingStep.Options -> true
    else -> false
}

/** Back to choosing the time, which the user chooses anew (now or later); what later steps settled is kept. */
fun backToTime(step: BookingStep): BookingStep = when (step) {
    is BookingStep.Origin -> BookingStep.Time(
        null, UserLocation.Unknown, step.origin, step.destination,
        step.bookingOptions, step.details, step.product, step.rideSeries,
    )
    is BookingStep.Destination -> BookingStep.Time(
        null, UserLocation.Unknown, resolvable(selected(step.origin)),
        step.destination, step.bookingOptions, step.details, step.product, step.rideSeries,
    )
    is BookingStep.Options -> BookingStep.Time(
        null, UserLocation.Unknown, resolvable(selected(step.origin)),
        resolvable(selected(step.destination)), step.bookingOptions, step.details, step.product, step.rideSeries,
    )
    else -> step
}

/** Back to choosing the origin, which the user confirms again (a selected one is passed at once); the destination chosen is kept. */
fun backToOrigin(step: BookingStep): BookingStep = when (step) {
    is BookingStep.Destination -> BookingStep.Origin(
        step.time, resolvable(suggested(step.origin)), step.destination, step.bookingOptions, step.zoom,
        step.originArea, step.details, step.product, step.rideSeries,
    )
    is BookingStep.Options -> BookingStep.Origin(
        step.time, resolvable(suggested(step.origin)), resolvable(selected(step.destination)),
        step.bookingOptions, step.zoom, step.originArea, step.details, step.product, step.rideSeries,
    )
    else -> step
}

/** Back to choosing the destination, which waits for the user to confirm it again. */
fun backToDestination(step: BookingStep): BookingStep = when (step) {
    is BookingStep.Options -> BookingStep.Destination(
        step.time, step.origin, resolvable(suggested(step.destination)), step.bookingOptions, step.zoom,
        step.originArea, step.destinationArea, step.details, step.product, step.rideSeries,
    )
    else -> step
}
