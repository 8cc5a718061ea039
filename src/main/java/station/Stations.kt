package station

import com.dormeria.lib.api.models.ApiOfferedSolution
import com.dormeria.lib.api.models.ApiStationResponse
import java.time.Instant

/** A station as the app shows it. */
typealias Station = ride.models.Station

/** When the ride is at a stop: at an exact time, within a time range, or not known. */
sealed class RideTimes {
    data class ExactTimes(val time: Instant) : RideTimes()
    data class TimeRangeTimes(val range: ClosedRange<Instant>) : RideTimes()
    data object UnknownTime : RideTimes()
}

/** One time is exact; several span the range from the earliest to the latest. */
fun com.dormeria.lib.api.models.ApiLocation.toRideTimes(): RideTimes = when {
    times.isEmpty() -> RideTimes.UnknownTime
    times.size == 1 -> RideTimes.ExactTimes(times.first())
    else -> RideTimes.TimeRangeTimes(times.min()..times.max())
}

/** The ids of the lines. */
fun List<ApiStationResponse.Line>.toIds(): Array<String> = map { it.id }.toTypedArray()

fun ApiStationResponse.toStation(): Station = Station.from(this).copy(timeZone = timezone)
