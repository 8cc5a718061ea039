package app.bookingflow

import geo.GeoPoint
import location.UserLocation
import ride.BookingStep
import ride.MapMovement
import ride.RideStage
import ride.RideState
import steps.ProductPayloadMapper

object StateReducer {

    /**
     * The state with the user's position [point] (null: unknown), where the state keeps one: while
     * planning, and at the time steps of a loaded booking. Other states are returned as they are.
     */
    fun withUserLocation(state: RideState, point: GeoPoint?): RideState {
        val location = point?.let { UserLocation.Known(it) } ?: UserLocation.Unknown
        return when (state) {
            is RideState.Planning -> state.copy(userLocation = location)
            is RideState.PaymentSelectionLoaded -> when (val step = state.step) {
                is BookingStep.PrebookingTime -> state.copy(step = step.copy(userLocation = location))
                is BookingStep.Time -> state.copy(step = step.copy(userLocation = location))
                else -> state
            }
            else -> state
        }
    }

    /** The end the step picks is settled: the user chose it, not just a suggestion (and so for the steps past the ends). */
    fun isDepartureFixed(state: RideState): Boolean =
        state is RideState.PaymentSelectionLoaded && ProductPayloadMapper.isFinished(state.step)

    /** The offers of the created ride are still being searched. */
    fun isSearching(state: RideState): Boolean = when (val step = (state as? RideState.PaymentSelectionLoaded)?.step) {
        is BookingStep.StepState.Loading -> true
        is BookingStep.StepState.ActiveStep -> step.offers.stage == RideStage.Processing.Searching
        else -> false
    }

    /** The booking waits for the server: the fare of the options, the offers, the created ride. */
    fun isFetching(state: RideState): Boolean = when (val step = (state as? RideState.PaymentSelectionLoaded)?.step) {
        is BookingStep.Options -> step.isLoading
        is BookingStep.StepState.Loading, is BookingStep.StepState.Cancelling, is BookingStep.Loaded.Loading -> true
        else -> false
    }

    /** The end of the step is where the user left it: the map is at rest, so its area can be judged. */
    fun isOutsideArea(state: RideState.PaymentSelectionLoaded): Boolean = state.mapMovement == MapMovement.IDLE
}
