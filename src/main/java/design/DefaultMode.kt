/*
 * Names the map's pins and markers by role: the pin, start marker and departure marker all use
 * ic_departure, and the other three use ic_arrival.
 */
package design

/** Drawables of the booking map's pins and markers. */
object DefaultMode {
    const val pinDeparture = com.dormeria.R.drawable.ic_departure
    const val pinArrival = com.dormeria.R.drawable.ic_arrival
    const val markerStart = com.dormeria.R.drawable.ic_departure
    const val markerEnd = com.dormeria.R.drawable.ic_arrival
    const val markerDeparture = com.dormeria.R.drawable.ic_departure
    const val markerArrival = com.dormeria.R.drawable.ic_arrival
}
