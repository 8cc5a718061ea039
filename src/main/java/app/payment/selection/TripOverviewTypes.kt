package app.payment.selection

import address.AddressFormatter
import com.dormeria.lib.api.models.ApiOfferedSolution
import java.time.Instant
import java.time.ZoneId
import station.Station

/** A tap on a stop of the itinerary. */
sealed class StationAction {
    data class Select(val id: String) : StationAction()
}

/** A stop at a station reads as the station's address, else as its location's name. */
internal fun AddressFormatter.format(stop: com.dormeria.lib.api.models.ApiLocation): String =
    stop.station?.let { format(Station.from(it).address) } ?: stop.locationName.orEmpty()

/** The line a public transport hop rides on. */
internal fun ApiOfferedSolution.Hop.routeNumber(): String? = details?.label

/**
 * A station's timetable is shown only where its time zone is known and the ride is there today
 * (or its time isn't known).
 */
internal fun ZoneId?.showPTSchedules(now: Instant, time: Instant?): Boolean =
    this != null && (time == null || time.atZone(this).toLocalDate() == now.atZone(this).toLocalDate())
