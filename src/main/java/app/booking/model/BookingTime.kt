package app.booking.model

import endpoint.EndpointKind
import java.io.Serializable
import java.time.Instant

/** When the ride is wanted: as soon as possible, or departing or arriving at a time. */
sealed class BookingTime : Serializable {

    data object Now : BookingTime()

    data class Departure(val time: Instant) : BookingTime()

    data class Arrival(val time: Instant) : BookingTime()

    companion object {
        /** Departing or arriving at [time], as [kind] says. */
        fun TimeType(time: Instant, kind: EndpointKind): BookingTime = when (kind) {
            EndpointKind.Departure -> Departure(time)
            EndpointKind.Arrival -> Arrival(time)
        }
    }
}
