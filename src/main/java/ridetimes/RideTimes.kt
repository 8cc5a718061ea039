package ridetimes

import com.dormeria.lib.api.models.ApiLocation
import java.time.Instant

/** When the vehicle is expected at a stop: at one time, within a window, or not known. */
sealed interface RideTimes {
    data class ExactTimes(val time: Instant) : RideTimes

    data class TimeRangeTimes(val range: ClosedRange<Instant>) : RideTimes {
        val timeRange: ClosedRange<Instant> get() = range
        val start: Instant get() = range.start
        val end: Instant get() = range.endInclusive
        val earliest: Instant get() = start
        val latest: Instant get() = end
    }

    data object UnknownTimes : RideTimes
}

/** The stop's times: a window when it has several, its one time, or none known. */
fun ApiLocation?.convert(): RideTimes {
    val times = this?.times.orEmpty()
    return when {
        times.size > 1 -> RideTimes.TimeRangeTimes(times.min()..times.max())
        this?.time != null -> RideTimes.ExactTimes(time)
        times.size == 1 -> RideTimes.ExactTimes(times.single())
        else -> RideTimes.UnknownTimes
    }
}
