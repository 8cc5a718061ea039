package rideinfo

import text.ErrorMessage

/** What the ride screen shows of the ride's times: two texts, a countdown in minutes, or nothing. */
sealed interface RideTimeDisplay {
    data class TextDisplay(val primaryText: ErrorMessage, val secondaryText: ErrorMessage) : RideTimeDisplay

    data class MinutesCountdown(val minutes: Int) : RideTimeDisplay

    data object NoDisplay : RideTimeDisplay
}
