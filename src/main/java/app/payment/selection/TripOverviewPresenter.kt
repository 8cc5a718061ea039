/*
 * Builds the trip overview for the payment step from a RideState knot: a title made of the
 * departure date and the stop count, and one StopItem for each hop of the booked offered solution.
 * Clicking a station in a StopItem sends StationAction.Select to the knot. The
 * StationAction.Select lambda in register looks the id up among the hops and emits a
 * NavigateToStationDetailsSignal. A Watcher pushes that signal into a relay, and navigationData
 * turns it into NavigateToStationDetailsData, deciding at that moment whether transit schedules
 * are shown. Clicks lead to navigation only once register has run on the knot.
 */
package app.payment.selection

import de.halfbit.knot3.Watcher
import de.halfbit.knot3.Effect
import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxrelay3.PublishRelay
import address.AddressFormatter
import app.flow.Feature
import app.belvaren.mapNotNull
import ride.BookingStep
import ride.RideState
import booking.findOfferedSolution
import booking.isMissing
import com.dormeria.lib.api.models.ApiOfferedSolution
import geo.GeoPoint
import hoptime.arrivalMinutes
import hoptime.departureMinutes
import optional.component1
import optional.orNull
import optional.toOptional
import resources.R
import station.RideTimes
import station.toIds
import station.toRideTimes
import station.toStation
import stoplist.StopItem
import text.ErrorMessage
import time.display.TimeFormatter
import time.display.TimeProvider
import time.display.TimeRangeFormatter
import java.util.Optional
import Bf.a
import Bf.b
import Bf.c
import Bf.e
import Bf.h
import Bf.j
import Cf.U

class TripOverviewPresenter(
    private val knot: CompositeKnot<RideState>,
    private val timeProvider: TimeProvider,
    private val timeFormatter: TimeFormatter,
    private val timeRangeFormatter: TimeRangeFormatter,
    private val addressFormatter: AddressFormatter,
) : Feature<CompositeKnot<RideState>>, StationDetailsContract {
    /**
     * Links the knot watcher in register to navigationData. A PublishRelay emits only to current
     * subscribers, so a signal sent while nobody observes navigationData is dropped.
     */
    private val signals: PublishRelay<NavigationSignal> = PublishRelay.create()

    override val title: Observable<ErrorMessage> = knot.state
        .mapPaymentStep { step ->
            val solution = step.trip.findOfferedSolution(step.booking.solutionId)
            // The first hop is used because its departure is the trip's start time.
            val firstHop = solution?.hops?.firstOrNull()

            // The departure is the last entry in the first hop's origin times. If there is no
            // solution, no hop or no time, the result is an empty Optional, which becomes
            // ErrorMessage.EMPTY below.
            firstHop?.origin?.times?.lastOrNull()?.let { departure ->
                val stopList = step.trip.stops

                val dateText = ErrorMessage.fromText(
                    timeFormatter.format(
                        departure,
                        step.trip.timeZone,
                        TimeFormatter.DateStyle.DATE_SHORT_OR_TODAY,
                    ).toString(),
                )

                val stopCount = ErrorMessage.fromPlural(
                    R.plurals.stops_count,
                    stopList.size,
                    stopList.size,
                )

                // When the payment label is missing, the title is only the stop count. Otherwise
                // it is the date and the count joined by an em dash. Both the date and the count
                // are built either way.
                val text =
                    if (step.paymentDetails?.label.isMissing()) stopCount else ErrorMessage.fromTemplate("%s \u2014 %s", dateText, stopCount)
                text.toOptional()
            } ?: Optional.empty()
        }
        .U { it.orNull() ?: ErrorMessage.EMPTY }

    /**
     * Each hop of the booked solution becomes one StopItem. If the solution cannot be found, the
     * list is empty.
     */
    override val stops: Observable<List<StopItem>> = knot
        .state
        .mapPaymentStep { paymentStep ->
            paymentStep.trip.findOfferedSolution(paymentStep.booking.solutionId)
                ?.let { offeredSolution ->
                    offeredSolution.hops.map { hop ->
                        val title = hop.vehicle?.let { ErrorMessage.fromText(it.name) }
                            ?: hop.details
                                ?.let { details ->
                                    val start = details.start
                                    val end = details.end
                                    // The vehicle name is preferred. Without it, the details
                                    // decide: with both start and end the from_to resource is
                                    // used, with only one that text is used, and with neither the
                                    // title is empty.
                                    when {
                                        start != null && end != null -> ErrorMessage.fromResource(
                                            R.string.from_to,
                                            start,
                                            end,
                                        )
                                        start != null -> ErrorMessage.fromText(start)
                                        end != null -> ErrorMessage.fromText(end)
                                        else -> ErrorMessage.EMPTY
                                    }
                                }
                            ?: ErrorMessage.EMPTY

                        // Arrival uses the destination's own times when there are any. Otherwise
                        // it is the last origin time plus hop.duration seconds: for example, 10:00
                        // plus 900 gives 10:15.
                        val formattedArrivalTimeOfHop = if (hop.destination.times.isNotEmpty()) {
                            formatTime(paymentStep, hop.destination.toRideTimes())
                        } else {
                            // Without arrival times, the arrival is estimated from the departure plus the hop duration
                            val hopDepartureTime = hop.origin.toRideTimes()
                            // If there is no origin time, UnknownTime is used, which formatTime
                            // renders as an empty string.
                            val startInstant = hop.origin.times.lastOrNull()
                            val rideTimes = startInstant?.let { start ->
                                RideTimes.ExactTimes(start.plusSeconds(hop.duration))
                            } ?: RideTimes.UnknownTime

                            formatTime(paymentStep, rideTimes)
                        }.toString()

                        // Only DRT hops list via stations, taken from the ids of the destination
                        // station's lines. A missing station or missing lines gives an empty list.
                        val viaStations = if (hop.type == ApiOfferedSolution.Hop.Type.DRT) {
                            hop.destination.station?.lines?.toIds()?.toList().orEmpty()
                        } else {
                            emptyList()
                        }

                        // The clicked id goes to the knot as StationAction.Select and is resolved
                        // by the lambda in register. Origin times come from the same formatTime as
                        // arrivals.
                        StopItem(
                            stopName = addressFormatter.format(hop.origin),
                            stopTime = formatTime(paymentStep, hop.origin.toRideTimes()).toString(),
                            startLocation = GeoPoint(hop.origin.lat, hop.origin.lng),
                            stopId = hop.origin.id,
                            endStopName = addressFormatter.format(hop.destination),
                            endStopTime = formattedArrivalTimeOfHop,
                            endLocation = GeoPoint(hop.destination.lat, hop.destination.lng),
                            endStopId = hop.destination.id,
                            routeNumber = hop.routeNumber(),
                            transport = hop.type,
                            title = title,
                            departureMinutes = hop.departureMinutes(),
                            arrivalMinutes = hop.arrivalMinutes(),
                            viaStations = viaStations,
                            onStationClick = { id ->
                                knot.h().accept(StationAction.Select(id))
                            },
                        )
                    }.toOptional()
                }
                ?: Optional.empty()
        }
        .U { (stopItems) -> stopItems ?: emptyList() }

    /**
     * Exact times are shown as a time of day in the trip's time zone, and ranges use the range
     * formatter. Any other RideTimes, such as UnknownTime, gives an empty string.
     */
    private fun formatTime(paymentStep: BookingStep.Loaded.PaymentStep, rideTimes: RideTimes): CharSequence {
        return when (rideTimes) {
            is RideTimes.ExactTimes -> timeFormatter.format(rideTimes.time, paymentStep.trip.timeZone, TimeFormatter.DateStyle.TIME)
            is RideTimes.TimeRangeTimes -> timeRangeFormatter.format(rideTimes.range, paymentStep.trip.timeZone)
            else -> ""
        }
    }

    /**
     * Every read of this property builds a new stream over the shared relay. Signals other than
     * NavigateToStationDetailsSignal are dropped. Schedules are shown only if the signal asks for
     * a check and the station's time zone allows them for now and the stop time. Because of the
     * short-circuit, the time zone is never consulted when the check is off.
     */
    override val navigationData: Observable<NavigateToStationDetailsData>
        get() = signals.mapNotNull { effect ->
            when (effect) {
                is NavigationSignal.NavigateToStationDetailsSignal -> {
                    NavigateToStationDetailsData(
                        effect.station,
                        effect.title,
                        effect.checkSchedulers &&
                            effect.station.timeZone.showPTSchedules(timeProvider.now(), effect.time),
                        effect.rideId,
                    )
                }
                else -> {
                    null
                }
            }
        }

    override fun register(knot: CompositeKnot<RideState>) {
        knot.j {
            b {
                // Each StationAction.Select turns the clicked stop id into an optional navigation
                // signal, attached to the effect together with the unchanged state.
                c(StationAction.Select::class) { change ->
                    val state = this
                    // Outside a loaded payment selection with a payment step, the state is
                    // returned with a null action, so the click does nothing.
                    if (state !is RideState.PaymentSelectionLoaded || state.step !is BookingStep.Loaded.PaymentStep) {
                        Effect.WithAction(state, null)
                    } else {
                        val paymentStep = state.step
                        // This only narrows the local type; after the guard above, it cannot fail.
                        check(paymentStep is BookingStep.Loaded.PaymentStep)

                        // No signal is produced when the booked solution is not in the trip.
                        val offeredSolution = paymentStep.trip.findOfferedSolution(paymentStep.booking.solutionId)
                        if (offeredSolution == null) {
                            this@b.a(state)
                        } else {
                            // Origins come before destinations hop by hop, so a stop shared by two
                            // hops matches the earlier hop's entry.
                            val stationWithDetails = offeredSolution.hops
                                .flatMap { listOfNotNull(it.origin, it.destination) }
                                .firstOrNull { it.id == change.id }

                            // If no stop matches the id, or the match has no station, null is
                            // passed and no navigation follows.
                            this@b.b(
                                state,
                                stationWithDetails?.station?.let {
                                    // The schedule decision is deferred: checkSchedulers is true
                                    // here, and navigationData evaluates it against the current
                                    // time.
                                    NavigationSignal.NavigateToStationDetailsSignal(
                                        station = it.toStation(),
                                        title = ErrorMessage.fromResource(R.string.station_details_header_departures_cta),
                                        time = stationWithDetails.time,
                                        checkSchedulers = true,
                                        rideId = paymentStep.booking.rideId,
                                    )
                                },
                            )
                        }
                    }
                }
            }

            a {
                // Every NavigationSignal reaching the knot is forwarded into the relay behind
                // navigationData.
                b(Watcher(NavigationSignal::class.java) { signal -> signals.accept(signal) })
            }
        }
    }
}
