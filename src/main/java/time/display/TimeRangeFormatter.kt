package time.display

import java.time.Instant
import java.time.ZoneId

/**
 * Formats a time window as "start – end"; the end's date is only shown when it falls on another
 * day than the start.
 */
interface TimeRangeFormatter {

    fun format(range: ClosedRange<Instant>, zone: ZoneId): CharSequence

    fun formatTimeRange(range: ClosedRange<Instant>, zone: ZoneId): CharSequence = format(range, zone)
}

class LocalizedTimeRangeFormatter(private val timeFormatter: TimeFormatter) : TimeRangeFormatter {

    override fun format(range: ClosedRange<Instant>, zone: ZoneId): CharSequence {
        val start = timeFormatter.format(range.start, zone, TimeFormatter.DateStyle.TIME)
        val end = timeFormatter.format(range.endInclusive, zone, TimeFormatter.DateStyle.TIME)
        val sameDay = range.start.atZone(zone).toLocalDate() == range.endInclusive.atZone(zone).toLocalDate()
        return if (sameDay) "$start – $end"
        else "$start – ${timeFormatter.format(range.endInclusive, zone, TimeFormatter.DateStyle.DAY_MONTH)} $end"
    }
}
