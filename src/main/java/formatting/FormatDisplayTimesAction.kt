package formatting

import java.time.ZoneId
import ridetimes.RideTimes
import time.display.TimeFormatter
import time.display.TimeRangeFormatter

/** Formats a stop's times in [zone]: its time, its window, or nothing when none is known. */
class FormatDisplayTimesAction(
    private val timeFormatter: TimeFormatter,
    private val timeRangeFormatter: TimeRangeFormatter,
) {
    fun execute(times: RideTimes, zone: ZoneId): String = when (times) {
        is RideTimes.ExactTimes -> timeFormatter.format(times.time, zone, TimeFormatter.DateStyle.TIME).toString()
        is RideTimes.TimeRangeTimes -> timeRangeFormatter.format(times.range, zone).toString()
        RideTimes.UnknownTimes -> ""
    }
}
