package time.display

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.Temporal
import java.util.Locale

/**
 * Formats a point in time (an Instant, a date or a date-time) in the given zone.
 */
interface TimeFormatter {

    enum class DateStyle {
        /** The time of day, e.g. 14:05. */
        TIME,
        /** Day and month, e.g. 3 Mar. */
        DAY_MONTH,
        /** A medium date, e.g. 3 Mar 2025. */
        DATE_MEDIUM,
        /** The today label for today, otherwise a short date. */
        DATE_SHORT_OR_TODAY,
    }

    fun format(time: Temporal, zone: ZoneId, style: DateStyle): CharSequence

    fun formatDate(time: Temporal, zone: ZoneId, style: DateStyle): CharSequence = format(time, zone, style)

    fun formatAbsoluteTime(time: Temporal, zone: ZoneId, style: DateStyle): CharSequence = format(time, zone, style)
}

/**
 * [TimeFormatter] with the locale's own formats; [todayLabel] stands for today's date in
 * [TimeFormatter.DateStyle.DATE_SHORT_OR_TODAY].
 */
class LocalizedTimeFormatter(
    private val timeProvider: TimeProvider,
    private val todayLabel: String,
    private val locale: Locale = Locale.getDefault(),
) : TimeFormatter {

    override fun format(time: Temporal, zone: ZoneId, style: TimeFormatter.DateStyle): CharSequence {
        val zoned = time.atZone(zone)
        return when (style) {
            TimeFormatter.DateStyle.TIME -> DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale).format(zoned)
            TimeFormatter.DateStyle.DAY_MONTH -> DateTimeFormatter.ofPattern("d MMM", locale).format(zoned)
            TimeFormatter.DateStyle.DATE_MEDIUM -> DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale).format(zoned)
            TimeFormatter.DateStyle.DATE_SHORT_OR_TODAY ->
                if (zoned.toLocalDate() == timeProvider.now().atZone(zone).toLocalDate()) todayLabel
                else DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(locale).format(zoned)
        }
    }
}

internal fun Temporal.atZone(zone: ZoneId): ZonedDateTime = when (this) {
    is Instant -> atZone(zone)
    is ZonedDateTime -> withZoneSameInstant(zone)
    is OffsetDateTime -> atZoneSameInstant(zone)
    is LocalDateTime -> atZone(zone)
    is LocalDate -> atStartOfDay(zone)
    else -> ZonedDateTime.from(this).withZoneSameInstant(zone)
}
