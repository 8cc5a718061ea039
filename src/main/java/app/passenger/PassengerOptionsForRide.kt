package app.passenger

import androidx.fragment.app.Fragment
import booking.BookingConstraints
import passenger.Passenger

/** The passenger options of the booked ride [rideId], starting from [passengers]. */
fun passengerOptionsForRide(passengers: List<Passenger>, rideId: String, constraints: BookingConstraints): Fragment =
    PassengerOptionsFactory.newInstanceForRide(passengers, constraints, rideId)
