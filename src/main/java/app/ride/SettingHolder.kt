package app.ride

/** What an end of the ride holds, under the name RideStateUtils reads it by. */
typealias SettingHolder = app.booking.BookingModels.SettingHolder
