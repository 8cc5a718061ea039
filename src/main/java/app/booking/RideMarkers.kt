package app.booking

import actions.ServiceAreaCreatorAction
import app.booking.actions.AreaGeoJsonMapper
import com.google.android.gms.maps.model.Marker
import endpoints.EndpointKind
import geo.GeoPoint
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx3.asFlow
import app.mapping.toBoundingBox
import ride.BookingStep
import ride.RideState
import java.util.Optional

/**
 * The booking map's markers, route and pin kind: the ends, hops, route, tracks, public transport
 * stops and the outside-area warning come from the booking's [RideSelectionStreams]; the fixed
 * stations and the products' areas are read from the booking state. Each stream drops repeated
 * equal values.
 */
internal class RideMarkers(
    private val streams: RideSelectionSource,
    private val knot: Knot,
) : MarkerActions {

    private val steps: Observable<Optional<BookingStep>> =
        knot.state.map { Optional.ofNullable((it as? RideState.PaymentSelectionLoaded)?.step) }

    private fun <T : Any> fromStep(value: (BookingStep) -> T?): Flow<Optional<T>> =
        steps.map { step -> Optional.ofNullable(step.orElse(null)?.let(value)) }.distinctUntilChanged().asFlow()

    /** The end being chosen is under the centre pin; the others get markers. */
    override fun centerPinType(): Flow<Optional<EndpointKind>> = streams.endpointKind.asFlow()

    override fun startLocation(): Flow<Optional<GeoPoint>> = streams.departurePoint.asFlow()

    override fun endLocation(): Flow<Optional<GeoPoint>> = streams.arrivalPoint.asFlow()

    /** Where the chosen offer's ride starts, when that is a stop of its own. */
    override fun departureLocation(): Flow<Optional<GeoPoint>> = streams.departureHop.asFlow()

    /** Where the chosen offer's ride ends, when that is a stop of its own. */
    override fun arrivalLocation(): Flow<Optional<GeoPoint>> = streams.arrivalHop.asFlow()

    /** The product's fixed station nearest to the end being chosen, for a product that requires one. */
    override fun stationLocation(): Flow<Optional<GeoPoint>> = fromStep { step ->
        val end = when (step) {
            is BookingStep.Origin -> step.origin.selection.value.point
            is BookingStep.Destination -> step.destination.selection.value.point
            else -> null
        }
        if (end == null || !step.product.requiresFixedStation) {
            null
        } else {
            step.product.fixedStations.map { GeoPoint(it.lat, it.lng) }.minByOrNull { it.distanceTo(end) }
        }
    }

    /** The product's fixed stations, where it shows them, and the stops of the chosen offer's public transport. */
    override fun stations(): Flow<List<StationMarker>> =
        fromStep { step ->
            step.product.takeIf { it.displayStationsOnMap }?.fixedStations
                ?.map { StationMarker(com.dormeria.R.drawable.ic_poi_bus, GeoPoint(it.lat, it.lng)) }
        }.mapToList().combine(streams.publicTransportSegments.asFlow()) { fixed, stops -> fixed + stops }

    /** A chosen end outside its service area, once the map rests: the step can't go on from there. */
    override fun serviceAreaErrorVisible(): Flow<Boolean> = streams.outsideAreaWarning.asFlow()

    override fun routeSegments(): Flow<Optional<List<GeoPoint>>> = streams.viaPoints.asFlow()

    override fun tracks(): Flow<List<Track>> = streams.hopSegments.asFlow()

    /** While the product is chosen, the loaded one, around its area. */
    override fun productMarkers(): Flow<ProductMarker?> = fromStep { step ->
        val product = step.product
        (product.boundingBox ?: product.drtArea.area.toBoundingBox())
            ?.takeIf { step is BookingStep.ProductSelection }
            ?.let { ProductMarker(product.id, product.name, true, it) }
    }.orNull()

    override fun selectedProductArea(): Flow<AreaToShow?> = fromStep { step ->
        step.product.drtArea.takeIf { step is BookingStep.ProductSelection }
            ?.let { PassengerAreaMapper.toPassengerArea(it, ServiceAreaCreatorAction(AreaGeoJsonMapper())::create) }
    }.orNull()

    /** The map opens the info window of a tapped place: the points of interest fill it. */
    override fun onMarkerClick(marker: Marker) = knot.change.accept(PointsOfInterestPresenter.InfoWindowOpened(marker))
}

private fun <T : Any> Flow<Optional<T>>.orNull(): Flow<T?> = kotlinx.coroutines.flow.flow {
    collect { emit(it.orElse(null)) }
}

private fun <T : Any> Flow<Optional<List<T>>>.mapToList(): Flow<List<T>> = kotlinx.coroutines.flow.flow {
    collect { emit(it.orElse(emptyList())) }
}

/** The squared distance in degrees: enough to order points that lie close together. */
private fun GeoPoint.distanceTo(other: GeoPoint): Double {
    val lat = latitude - other.latitude
    val lng = longitude - other.longitude
    return lat * lat + lng * lng
}
