/*
 * Internal signal that asks to open station details, carrying the stop time and whether schedules
 * still need checking.
 */
package app.payment.selection

import java.time.Instant
import station.Station
import text.ErrorMessage

internal sealed interface NavigationSignal {
    data class NavigateToStationDetailsSignal(
        val station: Station,
        val title: ErrorMessage,
        val time: Instant?,
        val checkSchedulers: Boolean,
        val rideId: String,
    ) : NavigationSignal
}
