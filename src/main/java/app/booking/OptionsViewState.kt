package app.booking

import app.rideoptions.RideOption
import text.ErrorMessage

/** What the options sheet shows: a progress, the ride's route, time, passengers and options, or nothing. */
sealed class OptionsViewState {
    data object Progress : OptionsViewState()

    data object Empty : OptionsViewState()

    data class Ready(
        val origin: ErrorMessage,
        val destination: ErrorMessage,
        val time: ErrorMessage,
        val passengers: ErrorMessage,
        val isGroup: Boolean,
        val rideOptions: List<RideOption>,
        val showRequestBookingForOtherHint: Boolean = false,
    ) : OptionsViewState()

    /** The states under the names the options previews use. */
    companion object {
        val Loading: OptionsViewState get() = Progress

        fun Loaded(
            startAddress: ErrorMessage,
            destinationAddress: ErrorMessage,
            departure: ErrorMessage,
            passengerCount: ErrorMessage,
            showRequestBookingForOtherHint: Boolean,
            rideOptions: List<RideOption>,
        ): OptionsViewState = Ready(
            startAddress, destinationAddress, departure, passengerCount, false, rideOptions,
            showRequestBookingForOtherHint,
        )
    }
}

typealias OptionsState = OptionsViewState
