package app.modules

import time.display.TimeProvider
import java.time.Clock
import java.time.Instant
import java.time.ZoneId

/** A [Clock] reading the time from [time], in [zone] (the provider's own zone unless another is asked for). */
class TimeProviderClock @JvmOverloads constructor(private val time: TimeProvider, private val zone: ZoneId = time.zone()) : Clock() {
    override fun getZone(): ZoneId = zone

    override fun withZone(zone: ZoneId): Clock = TimeProviderClock(time, zone)

    override fun instant(): Instant = time.now()
}
