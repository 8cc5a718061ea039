package app.booking.model

/** The passengers and ride options of a booking. */
data class BookingOptions(
    val passengers: List<Passenger> = emptyList(),
    val rideOptions: List<RideOption> = emptyList(),
)
