package icons

/** The icons of the ride's two ends. */
object DefaultMode {
    const val departureIcon = com.dormeria.R.drawable.ic_departure
    const val arrivalIcon = com.dormeria.R.drawable.ic_arrival
}
