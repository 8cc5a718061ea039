package clock

import java.time.Duration

/** How far the device clock and the server's may differ before a time counts as passed. */
object ClockTolerance {
    private val TOLERANCE: Duration = Duration.ofMinutes(2)

    fun duration(): Duration = TOLERANCE
}
