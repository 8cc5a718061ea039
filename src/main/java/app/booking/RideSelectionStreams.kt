/*
 * Splits the single stream of ride states from the knot into map-facing observables: which
 * endpoint is being edited, whether a fetch is running, an outside-area warning, the departure and
 * arrival points, on-demand hop endpoints, via points, transit station markers and hop tracks.
 * Every stream is built once in init from knot.state and shares no mutable state. Only
 * endpointKind is moved to the main scheduler; the others emit on whatever thread the state emits
 * on. The streams built with map end in distinctUntilChanged, so equal consecutive values are
 * dropped.
 */
package app.booking

import app.booking.actions.Filter as JourneyHopDetails
import endpoint.EndpointKind
import geo.GeoPoint
import app.icons.TransportIcons
import app.knot.RideProcedure
import app.booking.state.ProductPayloadMapper
import app.bookingflow.StateReducer
import optional.toOptional
import ride.BookingStep
import ride.BookingStep.BookingStepLoaded
import ride.OfferedSolutions
import ride.RideState
import com.dormeria.lib.api.models.ApiOfferedSolution.Hop
import com.dormeria.lib.api.models.PassengerApiArea
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.Optional

internal class RideSelectionStreams(
    knot: RideProcedure,
    private val areasContainPointAction: JourneyHopDetails,
    mainScheduler: Scheduler,
) : RideSelectionSource {
    override val endpointKind: Observable<Optional<EndpointKind>>
    override val isFetching: Observable<Boolean>
    override val outsideAreaWarning: Observable<Boolean>
    override val departurePoint: Observable<Optional<GeoPoint>>
    override val arrivalPoint: Observable<Optional<GeoPoint>>
    override val departureHop: Observable<Optional<GeoPoint>>
    override val arrivalHop: Observable<Optional<GeoPoint>>
    override val viaPoints: Observable<Optional<List<GeoPoint>>>
    override val publicTransportSegments: Observable<Set<StationMarker>>
    override val hopSegments: Observable<List<Track>>

    init {
        val state = knot.state
        // Only endpointKind is built from this main-scheduler copy; every other stream reads the
        // raw state.
        val displayState = state.observeOn(mainScheduler)

        // A departure or arrival step of a loaded payment selection gives that endpoint kind; any
        // other step, or an OtherChangeEvent, gives null.
        this.endpointKind = displayState.map { value ->
            val edited = when (value) {
                is RideState.OtherChangeEvent -> null
                is RideState.PaymentSelectionLoaded -> when (value.bookingStep) {
                    is BookingStep.DepartureStep -> EndpointKind.Departure
                    is BookingStep.ArrivalStep -> EndpointKind.Arrival
                    else -> null
                }
            }
            when {
                // These checks run after the step is matched and override it, so a fixed departure
                // or a running search always yields empty, even during a departure step.
                StateReducer.isDepartureFixed(value) -> Optional.empty()
                StateReducer.isSearching(value) -> Optional.empty()
                else -> edited.toOptional()
            }
        }.distinctUntilChanged()

        // Reads the unscheduled state, so its values are not moved to the main scheduler.
        this.isFetching =
            state.map { value -> StateReducer.isFetching(value) }.distinctUntilChanged()

        // Two loaded states count as equal when their step and outside-area flag both match, so a
        // change elsewhere, such as in productSelection alone, does not recompute the warning.
        val sameRideState: (RideState.PaymentSelectionLoaded, RideState.PaymentSelectionLoaded) -> Boolean =
            { before, after ->
                val sameStep = before.bookingStep == after.bookingStep
                sameStep && StateReducer.isOutsideArea(before) == StateReducer.isOutsideArea(after)
            }

        // ofType drops OtherChangeEvent states, so this stream emits nothing for them.
        this.outsideAreaWarning = state.ofType(RideState.PaymentSelectionLoaded::class.java)
            .distinctUntilChanged(sameRideState::invoke)
            .map { payment ->
                val coordinate = when (val queued = payment.bookingStep) {
                    is BookingStep.DepartureStep -> ProductPayloadMapper.departureLocation(queued)
                    is BookingStep.ArrivalStep -> ProductPayloadMapper.arrivalLocation(queued)
                    else -> null
                }
                // The area comes from the same step as the coordinate; any other step leaves both
                // null.
                val area: PassengerApiArea? = when (val queued = payment.bookingStep) {
                    is BookingStep.DepartureStep -> queued.passengerArea
                    is BookingStep.ArrivalStep -> queued.passengerArea
                    else -> null
                }
                // The warning is true only when a coordinate and a step area exist, the reducer
                // reports outside-area, and the point lies in neither the step area nor the
                // product selection's area. listOfNotNull drops a missing product area, so then
                // only the step area is checked.
                coordinate != null && area != null && StateReducer.isOutsideArea(payment) &&
                    !areasContainPointAction.accepts(
                        coordinate,
                        listOfNotNull(area.area, payment.productSelection.passengerArea?.area),
                    )
            }
            .distinctUntilChanged()

        // During a departure step the point is shown only once the departure is fixed; in every
        // other step it is whatever the mapper returns for that step.
        this.departurePoint = state.distinctOptional { value ->
            when (val queued = value.bookingStep) {
                is BookingStep.DepartureStep -> if (StateReducer.isDepartureFixed(value)) {
                    // The departure is fixed, so this location is no longer being edited.
                    ProductPayloadMapper.departureLocation(queued)
                } else {
                    // An unfixed departure is still being edited, so no point is given.
                    null
                }
                else -> ProductPayloadMapper.departureLocation(queued)
            }.toOptional()
        }

        // Mirrors departurePoint, but during an arrival step it is also gated by isDepartureFixed.
        this.arrivalPoint = state.distinctOptional { value ->
            when (val queued = value.bookingStep) {
                is BookingStep.ArrivalStep -> if (StateReducer.isDepartureFixed(value)) {
                    // Reached during an arrival step only when the departure is fixed.
                    ProductPayloadMapper.arrivalLocation(queued)
                } else {
                    // During an arrival step with an unfixed departure no point is given.
                    null
                }
                else -> ProductPayloadMapper.arrivalLocation(queued)
            }.toOptional()
        }

        // Starts from the selected solution's on-demand hop; a missing solution or hop leaves hop
        // null and yields empty.
        this.departureHop = state.distinctOptionalStep { rideStep ->
            val solution = OfferedSolutions.find(rideStep.solutions, rideStep.selection.solutionId)
            val hop = solution?.let { JourneyHops.findDrtHop(it) }
            // The hop origin is used only when isSameLocation holds between it and the hop's
            // source.
            val ridehailing = hop?.origin
            (
                if (hop != null && ridehailing != null && HopSource.isSameLocation(ridehailing, hop.source)) {
                    // Converted to a GeoPoint from the origin's lat and lng.
                    GeoPoint(ridehailing.lat, ridehailing.lng)
                } else {
                    null
                }
                ).toOptional()
        }

        // Same as departureHop, but checks the hop's destination instead of its origin.
        this.arrivalHop = state.distinctOptionalStep { rideStep ->
            val solution = OfferedSolutions.find(rideStep.solutions, rideStep.selection.solutionId)
            val hop = solution?.let { JourneyHops.findDrtHop(it) }
            // The hop destination, compared against the same hop source as the origin is.
            val ridehailing = hop?.destination
            (
                if (hop != null && ridehailing != null && HopSource.isSameLocation(ridehailing, hop.source)) {
                    GeoPoint(ridehailing.lat, ridehailing.lng)
                } else {
                    null
                }
                ).toOptional()
        }

        // Distinct hop endpoints of the selected solution, otherwise departure and arrival
        this.viaPoints = state.distinctOptional { value ->
            val queued = value.bookingStep
            val departure = ProductPayloadMapper.departureLocation(queued)
            val arrival = ProductPayloadMapper.arrivalLocation(queued)
            // The fallback needs both locations; if either is null the fallback is null too.
            val endpoints = if (departure != null && arrival != null) listOf(departure, arrival) else null
            // An idle step gives no via points, and editing steps give none while a fetch is
            // running.
            when (queued) {
                is BookingStep.Idle -> null
                is BookingStep.DepartureStep, is BookingStep.ArrivalStep ->
                    if (StateReducer.isFetching(value)) null else endpoints
                is BookingStepLoaded.PaymentStep -> {
                    val solution = OfferedSolutions.find(queued.solutions, queued.selection.solutionId)
                    // An on-demand-only solution yields an empty list instead of null, which is
                    // distinct from giving no value.
                    if (solution != null && JourneyHops.isDrtOnly(solution)) {
                        emptyList<GeoPoint>()
                    } else {
                        // Each hop adds its origin and destination; toSet().toList() removes
                        // duplicates in first-seen order, so hops A→B and B→C give [A, B, C]. A
                        // missing solution falls back to the endpoints.
                        solution?.hops
                            ?.flatMap { hop ->
                                listOf(
                                    ProductPayloadMapper.toPlace(hop.origin).point,
                                    ProductPayloadMapper.toPlace(hop.destination).point,
                                )
                            }
                            ?.toSet()
                            ?.toList()
                            ?: endpoints
                    }
                }
                else -> endpoints
            }.toOptional()
        }

        // Emits markers only for the public-transport hops of a selected solution in a payment
        // step; every other state gives an empty set.
        this.publicTransportSegments = state.map { value ->
            if (value is RideState.PaymentSelectionLoaded && value.bookingStep is BookingStepLoaded.PaymentStep) {
                val rideStep = value.bookingStep.solutions
                val solution = OfferedSolutions.find(rideStep, value.bookingStep.selection.solutionId)
                solution?.hops?.filter { it.mode == Hop.Mode.PUBLIC_TRANSPORT }
                    ?.flatMap { hop ->
                        val details = hop.details
                        // Uses the default icon when the hop has no details, no transit mode, or
                        // the icon lookup returns null.
                        val icon = details?.transitMode?.let { JourneyHops.transportIconRes(it) }
                            ?: TransportIcons.Default
                        // Both ends of a hop share one icon; the outer set merges identical
                        // markers, such as a station shared by two hops with the same icon.
                        setOf(
                            StationMarker(icon, GeoPoint(hop.origin.lat, hop.origin.lng)),
                            StationMarker(icon, GeoPoint(hop.destination.lat, hop.destination.lng)),
                        )
                    }
                    ?.toSet()
                    ?: emptySet()
            } else {
                emptySet()
            }
        }.distinctUntilChanged()

        // Tracks are drawn only when the selected solution is on-demand only; mixed solutions and
        // other states give an empty list.
        this.hopSegments = state.map { value ->
            if (value is RideState.PaymentSelectionLoaded && value.bookingStep is BookingStepLoaded.PaymentStep &&
                JourneyHops.isDrtOnly(
                    OfferedSolutions.find(
                        value.bookingStep.solutions,
                        value.bookingStep.selection.solutionId,
                    ),
                )
            ) {
                val rideStep = value.bookingStep.solutions
                val solution = OfferedSolutions.find(rideStep, value.bookingStep.selection.solutionId)
                // One track per hop, with its walking flag and color taken from the hop.
                solution?.hops?.map { hop ->
                    Track(
                        start = GeoPoint(hop.origin.lat, hop.origin.lng),
                        end = GeoPoint(hop.destination.lat, hop.destination.lng),
                        isWalkingTrack = JourneyHops.isWalkHop(hop),
                        color = JourneyHops.hopLabelRes(hop),
                    )
                } ?: emptyList()
            } else {
                // Not on-demand only, or not in a payment step, so no tracks are drawn.
                emptyList()
            }
        }.distinctUntilChanged()
    }
}
