package mapping

import app.ride.state.PreBookingConfig
import time.display.TimeProvider
import java.time.ZonedDateTime
import java.util.Optional

object TimeZoneResolver {

    /** [time] if a ride may still be booked for it: not before now or [settings]' earliest time, nor after its latest. */
    fun resolveOptional(time: ZonedDateTime, settings: PreBookingConfig, provider: TimeProvider): Optional<ZonedDateTime> {
        val instant = time.toInstant()
        val bookable = !instant.isBefore(maxOf(provider.now(), settings.earliest)) &&
            settings.latest?.let { !instant.isAfter(it) } ?: true
        return if (bookable) Optional.of(time) else Optional.empty()
    }
}
