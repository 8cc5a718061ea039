/*
 * Data for opening station details: the station, a header text, a schedule flag and the ride id.
 */
package app.payment.selection

import station.Station
import text.ErrorMessage

data class NavigateToStationDetailsData(
    val station: Station,
    val title: ErrorMessage,
    val showPTSchedules: Boolean,
    val rideId: String,
)
