package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.booking.JourneyScreenActions
import app.booking.OptionsViewState
import app.booking.RouteState
import app.rideoptions.RideOption

// The options step's route under the names the options sheet's binder uses.

/** Draws [state], the route as it comes or the sheet's own state, and hands the taps to [actions]. */
@Composable
internal fun optionsContent(state: Any, actions: (OptionsEvent) -> Unit) =
    optionsContent(state.toViewState(), actions, currentComposer, 0)

private fun Any.toViewState(): OptionsViewState = when (this) {
    is OptionsViewState -> this
    is RouteState.Loading -> OptionsViewState.Progress
    is RouteState.Content -> OptionsViewState.Ready(
        origin, destination, bookingTime, passengers, hasMultiplePassengers, rideOptions.map { it.toSheetOption() },
    )
    else -> OptionsViewState.Empty
}

/**
 * The booking's option as the sheet shows it. The booking keeps only id and value, so the id
 * names it and the value's kind picks the control (a switch while nothing is chosen).
 */
private fun app.booking.model.RideOption.toSheetOption(): RideOption = when (val v = value) {
    is Int -> RideOption.IntegerRideOption(id, id, RideOption.Service.FALLBACK, v)
    is String -> RideOption.StringRideOption(id, id, RideOption.Service.FALLBACK, v)
    else -> RideOption.BooleanRideOption(id, id, RideOption.Service.FALLBACK, v as? Boolean)
}

/** An option changed in the sheet. */
internal fun JourneyScreenActions.onItemSelected(option: RideOption, value: Any) =
    onItemSelected(app.booking.model.RideOption(option.id, option.value), value)
