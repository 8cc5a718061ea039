package app.bookingflow

import geo.GeoPoint
import location.UserLocation
import ride.BookingStep
import ride.RideState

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
}
