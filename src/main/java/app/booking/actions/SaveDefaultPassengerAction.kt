package app.booking.actions

import app.booking.model.Passenger
import booking.BookingConstraints

/** Keeps a passenger of a booked ride as the default passenger of the next booking. */
fun interface SaveDefaultPassengerAction {
    suspend fun run(passenger: Passenger, bookingConstraints: BookingConstraints?)
}
