package app.booking.actions

import app.booking.model.BookingTime
import app.booking.model.RideSeries
import app.booking.model.hasDates
import app.ride.state.PreBookingConfig
import com.dormeria.lib.api.models.ApiProduct
import endpoint.EndpointKind
import java.time.Duration
import java.time.temporal.ChronoUnit
import time.display.TimeProvider

/** Sets up the pre-booking time picker for a product, from the time [time] gives. */
class ConfigureTimePickerAction(private val time: TimeProvider) {

    /**
     * The picker starts at [bookingTime] when a later time is chosen, else at the earliest time
     * the product takes (its pre-booking threshold ahead of now, to the next full minute).
     */
    @Suppress("UNCHECKED_CAST")
    fun build(product: ApiProduct, bookingTime: BookingTime?, rideSeries: RideSeries?): PreBookingConfig {
        val now = time.now()
        val range = PreBookingRanges.toRange(product) as ClosedRange<Duration>?
        val earliest = now.plus(range?.start ?: Duration.ZERO)
            .let { if (it.truncatedTo(ChronoUnit.MINUTES) == it) it else it.truncatedTo(ChronoUnit.MINUTES).plus(1, ChronoUnit.MINUTES) }
        val (chosen, kind) = when (bookingTime) {
            is BookingTime.Departure -> bookingTime.time to EndpointKind.Departure
            is BookingTime.Arrival -> bookingTime.time to EndpointKind.Arrival
            BookingTime.Now, null -> earliest to EndpointKind.Departure
        }
        return PreBookingConfig(
            zone = product.timezone,
            earliest = earliest,
            latest = range?.endInclusive?.let { now.plus(it) },
            time = if (chosen.isBefore(earliest)) earliest else chosen,
            kind = kind,
            seriesOffered = product.features.serialBooking,
            seriesEnabled = rideSeries.hasDates(),
            seriesDates = rideSeries?.dates.orEmpty(),
        )
    }
}
