package app.time

/** The booking's time, under the name RideStateUtils reads it by. */
typealias BookingTime = app.booking.model.BookingTime
