package app.booking.model

import java.time.Instant

/** When the ride is wanted: as soon as possible, or departing or arriving at a time. */
sealed class BookingTime {

    data object Now : BookingTime()

    data class Departure(val time: Instant) : BookingTime()

    data class Arrival(val time: Instant) : BookingTime()
}
