package bookingtype

// The time selection's modes and view model under the booking type buttons' names.
typealias BookingType = app.booking.BookabilityMode
typealias BookingTypeViewModel = app.booking.PreBookingTimeContent
