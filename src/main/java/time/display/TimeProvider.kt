package time.display

import java.time.Clock
import java.time.Instant
import java.time.ZoneId

/**
 * The current time and the device's time zone; a fixed clock can be handed in for tests.
 */
interface TimeProvider {

    fun now(): Instant

    fun zone(): ZoneId

    companion object {
        fun system(clock: Clock = Clock.systemDefaultZone()): TimeProvider = object : TimeProvider {
            override fun now(): Instant = clock.instant()
            override fun zone(): ZoneId = clock.zone
        }
    }
}
