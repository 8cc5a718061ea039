package app.booking.actions

import app.booking.model.BookingTime
import text.Text
import java.time.LocalDate
import java.time.ZoneId

/** The label of a booking time in the product's zone, with the further dates of a series. */
fun interface FormatBookingTimeAction {
    fun safeInvoke(time: BookingTime, zoneId: ZoneId, dates: List<LocalDate>): Text?
}
