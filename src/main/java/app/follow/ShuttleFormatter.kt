/*
 * Turns loaded ride view states into stop-list rows, one per hop of the ride's offered solution,
 * and holds the helpers those rows need. `distinctOptionals` maps an empty screen to an empty
 * Optional, passes a loaded state to the mapper with its payload typed as `LoadedState`, and drops
 * consecutive equal results. `solutionsFlow` then turns an empty Optional into an empty list. Each
 * row reads its labels through the formatters carried by the view state, its duration from
 * `hopMinutes` and its icon and title from the transport resource helpers; `isRecent` is a
 * separate check against the two-hour window.
 */
package app.follow

import io.reactivex.rxjava3.core.Observable
import app.di4.DrawableResIds
import app.di4.StringResIds
import geo.GeoPoint
import app.icons.TransportIcons
import app.log.LogLevel
import app.log.Logger
import app.mappins.MapPinType
import text.ErrorMessage
import optional.component1
import optional.toOptional
import app.ride.RideUpdate
import app.ridestatus.RideViewState
import ridetimes.RideTimes
import app.ridetimes.iconResId
import app.ridetimes.toIdArray
import app.ridetimes.toRideTimes
import app.stops.StopItem
import app.transit.PublicTransportType
import app.transport.TransportTitles
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiOfferedSolution
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Optional
import time.display.TimeFormatter

/** How long after its timestamp a station still counts as recent. */
private val RECENT_WINDOW: Duration = Duration.of(2L, ChronoUnit.HOURS)

/**
 * Uses the address formatter carried by the view state, so labels follow that state's formatting
 * rather than a shared one.
 */
private fun RideViewState<*>.formatLocation(location: ApiLocation): CharSequence =
    addressFormatter.format(location)

/**
 * Formats [times] in the loaded ride's time zone: exact times use the time formatter, ranges use
 * the time-range formatter, anything else renders empty.
 */
private fun RideViewState<*>.formatStopTime(times: RideTimes): CharSequence =
    when (times) {
        is RideTimes.ExactTimes ->
            timeFormatter.format(
                times.time,
                (payload as RideUpdate.LoadedState).ride.timeZone,
                TimeFormatter.DateStyle.TIME,
            )
        is RideTimes.TimeRangeTimes ->
            timeRangeFormatter.format(
                times.range,
                (payload as RideUpdate.LoadedState).ride.timeZone,
            )
        else -> ""
    }

/**
 * Minutes between the hop's start and end, both truncated to minutes. Without a known end time
 * the end is the start plus the hop's duration.
 */
private fun ApiOfferedSolution.Hop.hopMinutes(): Int {
    // Start and end are truncated before subtracting, so seconds never count: an origin at
    // 10:00:40 and a destination at 10:25:10 give 10:00 and 10:25, so 25 minutes.
    val start =
        when (val times = origin.toRideTimes()) {
            // `Instant.MIN` marks an unknown start so the return step can tell it apart from a
            // real time.
            RideTimes.UnknownTimes -> Instant.MIN
            is RideTimes.TimeRangeTimes -> times.start
            is RideTimes.ExactTimes -> times.time
        }.truncatedTo(ChronoUnit.MINUTES)
    val end =
        when (val times = destination.toRideTimes()) {
            // With no destination time the end is the truncated start plus the duration. A start
            // of 10:00:40 becomes 10:00, and 90 seconds more gives 10:01:30, which truncates to
            // 10:01, so 1 minute.
            RideTimes.UnknownTimes -> start.plusSeconds(duration)
            is RideTimes.TimeRangeTimes -> times.start
            is RideTimes.ExactTimes -> times.time
        }.truncatedTo(ChronoUnit.MINUTES)
    // With an unknown start, only the hop's own duration is used. For example, 1500 seconds gives
    // 25 minutes.
    return if (start == Instant.MIN) {
        Duration.ofSeconds(duration).toMinutes().toInt()
    } else {
        Duration.between(start, end).toMinutes().toInt()
    }
}

/** Copy of the state carrying [newPayload] instead of its current payload. */
private fun <T> RideViewState<*>.copyWithState(newPayload: T): RideViewState<T> =
    RideViewState(
        newPayload,
        now,
        locale,
        timeFormatter,
        timeRangeFormatter,
        addressFormatter,
        numberFormatter,
        durationFormatter,
    )

/** String resource for the hop's transport type. */
internal fun ApiOfferedSolution.Hop.transportTitleRes(): Int =
    when (type) {
        // Non-DRT hops use the label of their public transport type, and fall back to the generic
        // title when the details or the type are missing.
        ApiOfferedSolution.Hop.Type.DRT -> TransportTitles.SHUTTLE
        else ->
            details
                ?.publicTransportType
                ?.transportLabelRes()
                ?: TransportTitles.OTHER
    }

/** Drawable resource for the hop's transport type; DRT hops use the shuttle icon. */
internal fun ApiOfferedSolution.Hop.transportIconRes(): Int =
    when (type) {
        // Other hops take the icon of their public transport type, with the generic icon when the
        // details or the type are absent.
        ApiOfferedSolution.Hop.Type.DRT ->
            DrawableResIds.SHUTTLE
        else ->
            details
                ?.publicTransportType
                ?.iconResId()
                ?: TransportIcons.OTHER
    }

/**
 * Maps every enum value explicitly. Regional and long-distance trains share one title.
 */
fun PublicTransportType.transportLabelRes(): Int {
    val resId =
        when (this) {
            PublicTransportType.BUS -> TransportTitles.BUS
            PublicTransportType.UNDERGROUND -> TransportTitles.UNDERGROUND
            PublicTransportType.TRAIN_SUBURBAN_TRAIN -> TransportTitles.SUBURBAN_TRAIN
            PublicTransportType.TRAM -> TransportTitles.TRAM
            PublicTransportType.TRAIN_REGIONAL -> TransportTitles.TRAIN
            PublicTransportType.TRAIN_LONG_DISTANCE -> TransportTitles.TRAIN
            PublicTransportType.UNSUPPORTED -> {
                // The message is only built and logged when warnings are loggable. Either way the
                // unsupported type still resolves to the generic title.
                if (Logger.isLoggable(LogLevel.WARN)) {
                    Logger.warn(
                        this,
                        "public transport type is unsupported: $name",
                        null,
                    )
                }
                TransportTitles.OTHER
            }
        }
    return resId
}

/**
 * True when [stationId] is known and either there is no timestamp or the timestamp is at most two
 * hours before [now].
 */
internal fun isRecent(
    stationId: String?,
    now: Instant,
    instant: Instant?,
): Boolean =
    stationId != null &&
        (instant == null || Duration.between(instant, now) <= RECENT_WINDOW)

/**
 * One [StopItem] per hop of the loaded ride's solution; empty while no ride or no solution is
 * loaded. Emits only when the mapped rows change.
 */
internal fun Observable<RideViewState<RideUpdate>>.solutionsFlow(
    onStationClicked: (String) -> Unit,
    onShuttleClicked: () -> Unit,
): Observable<List<StopItem>> =
    distinctOptionals { state ->
        val solution = state.payload.ride.solution ?: return@distinctOptionals Optional.empty()
        // Hops keep their order, so row positions match the solution's hop order.
        solution.hops.map { hop ->
            val status =
                hop.vehicle?.let {
                    // A vehicle's texts take precedence. The detail texts are only used when the
                    // hop has no vehicle.
                    ErrorMessage.from(
                        MapPinType.VEHICLE,
                        it.primaryText,
                        it.secondaryText,
                    )
                }
                    ?: hop.details?.let { details ->
                        val delayText = details.primaryText
                        val etaText = details.secondaryText
                        // Both detail texts are combined through one format resource. A single
                        // present text is shown alone, and neither gives an empty message.
                        when {
                            delayText != null && etaText != null ->
                                ErrorMessage.from(
                                    StringResIds.DETAILS_FORMAT,
                                    delayText,
                                    etaText,
                                )
                            delayText != null -> ErrorMessage.fromText(delayText)
                            etaText != null -> ErrorMessage.fromText(etaText)
                            else -> ErrorMessage.EMPTY
                        }
                    }
                    ?: ErrorMessage.EMPTY
            // Without destination times the end is derived from the first start time plus the hop duration.
            val hopEndLabel: CharSequence =
                if (hop.destination.times.isNotEmpty()) {
                    // Destination times are formatted as given, whether they are exact or a range.
                    state.formatStopTime(hop.destination.toRideTimes()).toString()
                } else {
                    hop.origin.toRideTimes()
                    // Only the first raw origin time is used, so a departure at 10:00 with a
                    // 600-second hop shows an exact end of 10:10.
                    val departure = hop.origin.times.firstOrNull()
                    val endTimes =
                        if (departure != null) {
                            RideTimes.ExactTimes(departure.plusSeconds(hop.duration))
                        } else {
                            // With no origin time either, unknown times render as an empty label.
                            RideTimes.UnknownTimes
                        }
                    state.formatStopTime(endTimes)
                }
            // Stop ids are collected only for DRT hops, from the destination station. A missing
            // station or missing ids yields an empty list.
            val stopIds =
                if (hop.type == ApiOfferedSolution.Hop.Type.DRT) {
                    hop
                        .destination
                        .station
                        ?.ids
                        ?.toIdArray()
                        ?.toList()
                        .orEmpty()
                } else {
                    emptyList()
                }
            // The row's arguments go in order: origin label, time, point and station id, then the
            // same for the destination, then minutes, type, status, icon, title, stop ids and the
            // two click callbacks.
            StopItem(
                state.formatLocation(hop.origin).toString(),
                state
                    .formatStopTime(hop.origin.toRideTimes())
                    .toString(),
                GeoPoint(
                    hop.origin.lat,
                    hop.origin.lng,
                ),
                hop.origin.stationId,
                state.formatLocation(hop.destination).toString(),
                hopEndLabel.toString(),
                GeoPoint(
                    hop.destination.lat,
                    hop.destination.lng,
                ),
                hop.destination.stationId,
                hop.hopMinutes(),
                hop.type,
                status,
                hop.transportIconRes(),
                hop.transportTitleRes(),
                stopIds,
                { onStationClicked(it) },
                { onShuttleClicked() },
            )
        }.toOptional()
    }.map { (solutions) -> solutions ?: emptyList() }

/**
 * The state is copied with its payload typed as `LoadedState`, so the mapper and `formatStopTime`
 * can rely on a loaded payload. Any other payload cannot reach them through this path.
 */
private fun Observable<RideViewState<RideUpdate>>.distinctOptionals(
    mapper: (RideViewState<RideUpdate.LoadedState>) -> Optional<List<StopItem>>,
): Observable<Optional<List<StopItem>>> =
    map { state ->
        when (val payload = state.payload) {
            is RideUpdate.ScreenEmpty -> Optional.empty()
            is RideUpdate.LoadedState ->
                mapper(
                    state.copyWithState(payload),
                )
        }
    }.distinctUntilChanged()
