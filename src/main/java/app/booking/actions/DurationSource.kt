/*
 * Builds the summary label for a booking time from string resources: now, or departure or arrival
 * with the day and time in the given zone. When a series has further dates, the label and those
 * dates, each in DAY_MONTH style, go into the series string.
 */
package app.booking.actions

import app.booking.model.BookingTime
import com.dormeria.R
import text.Text
import time.display.TimeFormatter
import time.display.TimeFormatter.DateStyle
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** The booking time as the booking summary shows it: now, or the day and time of departure or arrival, with a series' further dates. */
class DurationSource(private val timeFormatter: TimeFormatter) : FormatBookingTimeAction {

    override fun safeInvoke(time: BookingTime, zoneId: ZoneId, dates: List<LocalDate>): Text? {
        val label = when (time) {
            BookingTime.Now -> Text.fromRes(R.string.booking_time_now)
            is BookingTime.Departure -> Text.fromRes(R.string.booking_time_departure, dayAndTime(time.time, zoneId))
            is BookingTime.Arrival -> Text.fromRes(R.string.booking_time_arrival, dayAndTime(time.time, zoneId))
        }
        // With no further dates, the plain label is the whole result. With two dates, both are
        // formatted and joined as "first, second".
        if (dates.isEmpty()) return label
        val further = dates.joinToString(", ") { timeFormatter.format(it, zoneId, DateStyle.DAY_MONTH) }
        return Text.fromRes(R.string.booking_time_series, label, further)
    }

    /**
     * "Today" or the short date, then the time, joined by a comma and a space.
     */
    private fun dayAndTime(instant: Instant, zoneId: ZoneId): String =
        "${timeFormatter.format(instant, zoneId, DateStyle.DATE_SHORT_OR_TODAY)}, ${timeFormatter.format(instant, zoneId, DateStyle.TIME)}"
}
