package app.time

import app.booking.model.BookingTime
import endpoints.EndpointKind
import java.time.Instant

/** The instant a booking time stands for at either end of the ride; now for a ride wanted now. */
@Suppress("UNUSED_PARAMETER")
fun BookingTime.toInstant(kind: EndpointKind): Instant = when (this) {
    BookingTime.Now -> Instant.now()
    is BookingTime.Departure -> time
    is BookingTime.Arrival -> time
}
