/*
 * Constant drawable ids for the booking sheet's rows; origin and destination use the same
 * departure and arrival icons as the map's pins.
 */
package drawables

/** Icons of the booking sheet's rows. */
object DefaultMode {
    const val infoIcon = com.dormeria.R.drawable.ic_booking_info
    const val origin = com.dormeria.R.drawable.ic_departure
    const val destination = com.dormeria.R.drawable.ic_arrival
    const val time = com.dormeria.R.drawable.ic_booking_time
    const val passengers = com.dormeria.R.drawable.ic_booking_passengers
    const val threeDots = com.dormeria.R.drawable.ic_booking_more
}
