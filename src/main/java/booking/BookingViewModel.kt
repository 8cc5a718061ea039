package booking

/** The origin or destination search of the booking sheet, as its tabs and the station picker use it. */
typealias BookingViewModel = app.booking.LocationSearch
