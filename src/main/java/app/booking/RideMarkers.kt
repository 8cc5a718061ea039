package app.booking

import actions.ServiceAreaCreatorAction
import app.booking.actions.AreaGeoJsonMapper
import app.booking.actions.Filter
import com.google.android.gms.maps.model.Marker
import endpoints.EndpointKind
import geo.GeoPoint
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import mapping.dropoffArea
import mapping.pickupArea
import app.mapping.toBoundingBox
import ride.BookingStep
import ride.RideState
import java.util.Optional

/**
 * The booking map's markers, route and pin kind, read from the booking state; each stream drops
 * repeated equal values. The area check runs on [scheduler].
 */
internal class RideMarkers(
    private val knot: Knot,
    private val areaFilter: Filter,
    private val scheduler: Scheduler,
) : MarkerActions {

    private val steps: Observable<Optional<BookingStep>> =
        knot.state.map { Optional.ofNullable((it as? RideState.PaymentSelectionLoaded)?.step) }

    private fun <T : Any> fromStep(value: (BookingStep) -> T?): Flow<Optional<T>> =
        steps.map { step -> Optional.ofNullable(step.orElse(null)?.let(value)) }.distinctUntilChanged().asFlow()

    /** The end being chosen is under the centre pin; the others get markers. */
    override fun centerPinType(): Flow<Optional<EndpointKind>> = fromStep { step ->
        when (step) {
            is BookingStep.Origin -> EndpointKind.Departure
            is BookingStep.Destination -> EndpointKind.Arrival
            else -> null
        }
    }

    override fun startLocation(): Flow<Optional<GeoPoint>> = fromStep { step ->
        if (step is BookingStep.Origin) null else step.request()?.origin?.point ?: step.pickupArea()?.point
    }

    override fun endLocation(): Flow<Optional<GeoPoint>> = fromStep { step ->
        if (step is BookingStep.Destination) null else step.request()?.destination?.point ?: step.dropoffArea()?.point
    }

    /** Where the route starts, when that isn't the chosen origin. */
    override fun departureLocation(): Flow<Optional<GeoPoint>> = fromStep { step ->
        step.route().firstOrNull()?.takeIf { it != step.pickupArea()?.point && it != step.request()?.origin?.point }
    }

    /** Where the route ends, when that isn't the chosen destination. */
    override fun arrivalLocation(): Flow<Optional<GeoPoint>> = fromStep { step ->
        step.route().lastOrNull()?.takeIf { it != step.dropoffArea()?.point && it != step.request()?.destination?.point }
    }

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

    override fun stations(): Flow<List<StationMarker>> =
        fromStep { step ->
            step.product.takeIf { it.displayStationsOnMap }?.fixedStations
                ?.map { StationMarker(com.dormeria.R.drawable.ic_poi_bus, GeoPoint(it.lat, it.lng)) }
        }.mapToList()

    /** A chosen end outside its service area: the step can't go on from there. */
    override fun serviceAreaErrorVisible(): Flow<Boolean> =
        steps.observeOn(scheduler).map { optional ->
            when (val step = optional.orElse(null)) {
                is BookingStep.Origin -> !areaFilter.accepts(step.origin.selection.value.point, listOf(step.originArea.area))
                is BookingStep.Destination ->
                    !areaFilter.accepts(step.destination.selection.value.point, listOf(step.destinationArea.area))
                else -> false
            }
        }.distinctUntilChanged().asFlow()

    override fun routeSegments(): Flow<Optional<List<GeoPoint>>> = fromStep { step -> step.route().takeIf { it.isNotEmpty() } }

    /** The state keeps a ride's route as one line: it has no hops to draw as tracks. */
    override fun tracks(): Flow<List<Track>> = Observable.just(emptyList<Track>()).asFlow()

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

    private fun BookingStep.request() = when (this) {
        is BookingStep.Payment.Ready -> request
        is BookingStep.Confirmation.Ready -> request
        else -> null
    }

    private fun BookingStep.route(): List<GeoPoint> = when (this) {
        is BookingStep.Options -> route
        else -> request()?.route.orEmpty()
    }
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
