package app.booking

import com.dormeria.lib.api.models.ApiOfferedSolution
import endpoint.EndpointKind
import geo.GeoPoint
import io.reactivex.Observable
import ride.BookingStep
import ride.RideState
import transport.TransportType
import java.util.Optional

/** What the ride selection screen shows of the booking: the end being edited, the ends, the hops of the chosen offer. */
interface RideSelectionSource {
    val endpointKind: Observable<Optional<EndpointKind>>
    val isFetching: Observable<Boolean>
    val outsideAreaWarning: Observable<Boolean>
    val departurePoint: Observable<Optional<GeoPoint>>
    val arrivalPoint: Observable<Optional<GeoPoint>>
    val departureHop: Observable<Optional<GeoPoint>>
    val arrivalHop: Observable<Optional<GeoPoint>>
    val viaPoints: Observable<Optional<List<GeoPoint>>>
    val publicTransportSegments: Observable<Set<StationMarker>>
    val hopSegments: Observable<List<Track>>
}

/** [select] of each loaded booking, empty before one is loaded; repeats are dropped. */
internal fun <T : Any> Observable<RideState>.distinctOptional(
    select: (RideState.PaymentSelectionLoaded) -> Optional<T>,
): Observable<Optional<T>> =
    map { state -> if (state is RideState.PaymentSelectionLoaded) select(state) else Optional.empty() }.distinctUntilChanged()

/** [select] of the created ride while it waits for its payment or is being paid, empty otherwise; repeats are dropped. */
internal fun <T : Any> Observable<RideState>.distinctOptionalStep(select: (BookingStep) -> Optional<T>): Observable<Optional<T>> =
    map { state ->
        (state as? RideState.PaymentSelectionLoaded)?.step
            ?.takeIf { it is BookingStep.BookingStepLoaded.PaymentStep }
            ?.let(select)
            ?: Optional.empty()
    }.distinctUntilChanged()

/** The offered solutions of the created ride that waits for its payment; none for the other steps. */
internal val BookingStep.solutions: List<ApiOfferedSolution>
    get() = (this as? BookingStep.Loaded.PaymentStep)?.offeredSolutions.orEmpty()

/** The offered solution chosen for the created ride. */
internal val BookingStep.selection: ChosenSolution
    get() = ChosenSolution((this as? BookingStep.Loaded.PaymentStep)?.ride?.solutionId)

internal data class ChosenSolution(val solutionId: String?)

/** The ends of a hop, where its stops are to lie. */
internal val ApiOfferedSolution.Hop.source: List<com.dormeria.lib.api.models.ApiLocation> get() = listOf(origin, destination)

internal object HopSource {
    fun isSameLocation(stop: com.dormeria.lib.api.models.ApiLocation, ends: List<com.dormeria.lib.api.models.ApiLocation>): Boolean =
        ends.any { it.lat == stop.lat && it.lng == stop.lng }
}

/** The public transport the hop rides, as the server names it. */
internal val ApiOfferedSolution.Hop.Details.transitMode: TransportType? get() = TransportType.of(transportType)
