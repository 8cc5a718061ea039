package app.ride.state

import endpoint.EndpointKind
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * What the pre-booking date and time sheet offers and holds: the times the product takes
 * ([earliest] to [latest], no upper bound when null) in the product's [zone], the time shown
 * ([time], departing or arriving as [kind] says) and the series of further dates, offered when
 * [seriesOffered].
 */
data class PreBookingConfig(
    val zone: ZoneId,
    val earliest: Instant,
    val latest: Instant?,
    val time: Instant,
    val kind: EndpointKind,
    val seriesOffered: Boolean,
    val seriesEnabled: Boolean = false,
    val seriesDates: List<LocalDate> = emptyList(),
)
