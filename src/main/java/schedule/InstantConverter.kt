package schedule

import com.dormeria.lib.api.models.ApiLocation
import ridetimes.RideTimes
import ridetimes.convert

/** Reads a stop's times as [RideTimes]: a window, one time, or none known. */
object InstantConverter {
    fun convert(location: ApiLocation?): RideTimes = location.convert()
}
