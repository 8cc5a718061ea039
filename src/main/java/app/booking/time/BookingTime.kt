package app.booking.time

/** When the ride is wanted, as the time selection names it. */
typealias BookingTime = app.booking.model.BookingTime
