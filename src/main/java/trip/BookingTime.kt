package trip

import endpoint.EndpointKind
import java.time.LocalDateTime

/** A booking time as the trip search reads it: as soon as possible, or at a local time of the product's zone. */
sealed class BookingTime {

    data object Now : BookingTime()

    /** Departing or arriving, as [kind] says, at the local [dateTime]. */
    data class TimeType(val dateTime: LocalDateTime, val kind: EndpointKind) : BookingTime()
}
