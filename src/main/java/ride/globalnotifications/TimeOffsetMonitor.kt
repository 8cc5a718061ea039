/*
 * Watches offset changes from the provider and builds warnings for an offset whose magnitude
 * exceeds a positive threshold, three minutes by default. The comparison is strict, so with the
 * default an offset of -4 minutes passes and exactly 3 minutes does not.
 */
package ride.globalnotifications

import java.time.Duration
import L9.TimeOffsetProvider
import Mb.BaseMonitor
import Cf.C
import Cf.G
import Cf.U

class TimeOffsetMonitor(
    timeOffsetProvider: TimeOffsetProvider,
    warningThresholdDuration: Duration
) : BaseMonitor() {
    constructor(timeOffsetProvider: TimeOffsetProvider) : this(
        timeOffsetProvider,
        Duration.ofMinutes(3)
    )

    /**
     * Set to false by the lambda given to C; from then on the test given to G fails for every
     * offset.
     */
    private var enabled = true

    init {
        // A zero or negative threshold throws IllegalArgumentException at construction.
        require(warningThresholdDuration > Duration.ZERO) { "Warning threshold duration must be positive: $warningThresholdDuration" }
    }

    // Emits only once: the first offset beyond the threshold disables further warnings.
    val warnings = timeOffsetProvider.offsetChanges()
        .g0()
        .G { enabled && it.abs() > warningThresholdDuration }
        .U {}
        .C { enabled = false }
}
