package app.booking.actions

import com.dormeria.lib.api.models.ApiRideSeriesRideResponse
import ixvilin.list.ElreVo
import ixvilin.list.ElreVoQuery
import ixvilin.list.RideItem
import ixvilin.list.RideItemFormatter
import java.time.ZoneId
import time.display.TimeFormatter
import time.display.TimeFormatter.DateStyle

/**
 * The booked rides list's rows, with a ride's start ("today" or its short date, then the time) and
 * a series ride's date in the app's own [TimeFormatter] formats.
 */
class ElreVoItemFormatter @JvmOverloads constructor(
    private val timeFormatter: TimeFormatter,
    private val zone: ZoneId = ZoneId.systemDefault(),
) : ixvilin.list.ElreVoItemFormatter {
    private val rows = RideItemFormatter(zone)

    override fun formatBooking(booking: ElreVo, query: ElreVoQuery): RideItem =
        rows.formatBooking(booking, query).copy(
            subtitle = booking.startTime()?.let {
                "${timeFormatter.format(it, zone, DateStyle.DATE_SHORT_OR_TODAY)} ${timeFormatter.format(it, zone, DateStyle.TIME)}"
            }.orEmpty()
        )

    override fun formatSeriesBooking(booking: ApiRideSeriesRideResponse): RideItem =
        rows.formatSeriesBooking(booking).copy(
            subtitle = booking.date?.let { timeFormatter.format(it, zone, DateStyle.DATE_MEDIUM).toString() }.orEmpty()
        )
}
