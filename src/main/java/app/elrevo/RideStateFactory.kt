package app.elrevo

import app.passenger.StateMapper
import booking.BookingConstraints

/**
 * The passenger options of a booked ride ([rideId]) as the passenger options screen reads them.
 * The ride-bound passenger editor of this package ([ElreVoViewModel]) is written against another
 * shape (EditPassengersViewModel) and nothing builds it, so no such store can be made yet: build()
 * says so. Nothing opens the screen for a booked ride (PassengerOptionsFactory.newInstanceForRide
 * has no caller).
 */
object RideStateFactory {
    fun create(rideId: String, constraints: BookingConstraints) = Builder(rideId, constraints)

    class Builder internal constructor(private val rideId: String, private val constraints: BookingConstraints) {
        fun build(): StateMapper =
            throw UnsupportedOperationException("No passenger options store for booked ride $rideId in the build")
    }
}
