package booking

import app.booking.model.RideOption

/** What the ride inquiry allows for a booking: ride options, passenger count, types and options. */
data class BookingConstraints(
    val rideOptions: List<RideOption> = emptyList(),
    val maxPassengers: Int = 1,
    val allowsPassengerOptions: Boolean = false,
    val passengerTypes: List<String> = emptyList(),
) : java.io.Serializable
