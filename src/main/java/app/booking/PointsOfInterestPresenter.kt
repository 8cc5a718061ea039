/*
 * Loads the points of interest and stations of the loaded product, shows on the map only those
 * inside the area of the ride end being chosen, and turns a tapped place into that end. The knot's
 * state drives the loading through the product id, and the Origin or Destination step supplies the
 * kind and area that filter the lists and label the info window. A place must be stored by
 * selectRoute before an InfoWindowOpened change can show its window.
 */
package app.booking

import Bf.a
import analytics.AnalyticsFacade
import app.booking.actions.Cleaner
import app.booking.actions.Filter
import app.booking.actions.Syncer
import app.flow.Feature
import com.dormeria.lib.api.models.ApiArea
import com.google.android.gms.maps.model.Marker
import de.halfbit.knot3.Effect
import endpoints.EndpointKind
import events.AnalyticsEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.rx3.rxSingle
import location.SettingValue
import map.poi.PointOfInterestClusterItem
import map.poi.PointOfInterestInfoWindowData
import places.TransitPlace
import ride.BookingStep
import ride.RideState
import route.RouteSelection
import selection.Resolvable
import state.Selection
import java.util.Optional

/**
 * The points of interest ([pointsOfInterest]) and stations ([stations]) of the selected product
 * inside the area of the ride's end being chosen; a tapped one shows its info window, a tap on
 * that makes it the end.
 */
class PointsOfInterestPresenter(
    private val areaFilter: Filter,
    private val pointsOfInterest: Cleaner<*>,
    private val stations: Syncer,
    private val knot: Knot,
) : RouteActions, Feature<Knot> {

    private data class Places(val pointsOfInterest: List<TransitPlace>, val stations: List<TransitPlace>)

    /** The end being chosen and the area it must lie in. */
    private data class Choosing(val kind: EndpointKind, val area: ApiArea)

    private data class PlaceChosen(val place: TransitPlace)

    /** The map opens the info window of [marker]: the place tapped last. */
    data class InfoWindowOpened(val marker: Marker)

    /**
     * Starts with two empty lists, so the marker lists stay empty and find returns null until the
     * first load finishes.
     */
    private val places = BehaviorSubject.createDefault(Places(emptyList(), emptyList()))
    private val reloads = PublishSubject.create<Unit>()
    /**
     * The place last picked by selectRoute, read when an info window opens; empty when the id
     * matched nothing.
     */
    private val selected = BehaviorSubject.createDefault(Optional.empty<TransitPlace>())
    private val infoWindows = PublishSubject.create<Pair<Marker, PointOfInterestInfoWindowData>>()

    /**
     * Empty outside PaymentSelectionLoaded and on steps other than Origin and Destination; the
     * marker filters and logging jobs are rebuilt only when the end's kind or area changes.
     */
    private val choosing: Observable<Optional<Choosing>> =
        knot.state.map { Optional.ofNullable(choosingIn(it)) }.distinctUntilChanged()

    private fun choosingIn(state: RideState): Choosing? = when (val step = (state as? RideState.PaymentSelectionLoaded)?.step) {
        is BookingStep.Origin -> Choosing(EndpointKind.Departure, step.originArea.area)
        is BookingStep.Destination -> Choosing(EndpointKind.Arrival, step.destinationArea.area)
        else -> null
    }

    /**
     * With no end being chosen both lists are empty; otherwise a place stays only if areaFilter
     * accepts its location within that end's single area.
     */
    private fun visible(pick: (Places) -> List<TransitPlace>): Observable<List<PointOfInterestClusterItem>> =
        Observable.combineLatest(places, choosing) { loaded, end ->
            end.map { choosing ->
                pick(loaded).filter { areaFilter.accepts(it.location, listOf(choosing.area)) }.map { it.toClusterItem() }
            }.orElse(emptyList())
        }.distinctUntilChanged()

    override fun observeStops(): Observable<List<PointOfInterestClusterItem>> = visible { it.pointsOfInterest }

    override fun observeTimes(): Observable<List<PointOfInterestClusterItem>> = visible { it.stations }

    override fun observeAlerts(): Observable<Pair<Marker, PointOfInterestInfoWindowData>> =
        infoWindows.distinctUntilChanged()

    /** Jobs that log the taps on a cluster, a place and an info window, while an end is chosen. */
    override fun observeFares(): Observable<Triple<Disposable?, Disposable?, Disposable?>> =
        choosing.map { end ->
            end.map { choosing ->
                val kind = choosing.kind.name.lowercase()
                // The names end in the lowercased kind, e.g. click_poi_cluster_departure; with no
                // end being chosen all three are null.
                Triple<Disposable?, Disposable?, Disposable?>(
                    logOnDispose("click_poi_cluster_$kind"),
                    logOnDispose("click_poi_marker_$kind"),
                    logOnDispose("click_poi_info_window_$kind"),
                )
            }.orElse(Triple(null, null, null))
        }

    /**
     * The event is logged when the returned Disposable is disposed, at most once, not when it is
     * created.
     */
    private fun logOnDispose(name: String): Disposable = Disposable.fromAction { AnalyticsFacade.log(AnalyticsEvent(name)) }

    override fun retry() = reloads.onNext(Unit)

    /**
     * An id that matches no loaded place clears the selection rather than keeping the previous
     * one.
     */
    override fun selectRoute(routeId: String) = selected.onNext(Optional.ofNullable(find(routeId)))

    /**
     * An unknown id is ignored; a known one goes to the knot, whose reducer makes the place the
     * chosen end.
     */
    override fun selectStop(stopId: String) {
        find(stopId)?.let { knot.change.accept(PlaceChosen(it)) }
    }

    override fun showRoute(routeSelection: RouteSelection) = selectRoute(routeSelection.routeId)

    /**
     * Points of interest are searched before stations, so on a shared id the point of interest
     * wins.
     */
    private fun find(id: String): TransitPlace? =
        places.value?.let { it.pointsOfInterest + it.stations }?.firstOrNull { it.id == id }

    override fun register(knot: Knot) {
        knot.registerPrime<Any, Any> {
            events {
                // Loaded again for each product and on retry; kept here, no change comes of it.
                a {
                    // Empty while no product is loaded, and that value also starts a load;
                    // switchMapSingle drops a load still running when the product changes or retry
                    // fires.
                    knot.state.map { Optional.ofNullable((it as? RideState.PaymentSelectionLoaded)?.product?.id) }
                        .distinctUntilChanged()
                        .switchMap { reloads.startWithItem(Unit) }
                        .switchMapSingle { rxSingle { Places(load { pointsOfInterest.clean() }, load { stations.sync() }) } }
                        .doOnNext(places::onNext)
                        .ignoreElements()
                        .toObservable<Any>()
                }
            }
            changes {
                reduce<PlaceChosen> { change -> Effect.WithAction(withEnd(this, change.place), null) }
                reduce<InfoWindowOpened> { change ->
                    val place = selected.value?.orElse(null)
                    val end = choosingIn(this)
                    // The window opens only when a place is selected and an Origin or Destination
                    // step is current; the state stays as it was either way.
                    if (place != null && end != null) {
                        infoWindows.onNext(change.marker to PointOfInterestInfoWindowData(place.name, place.formattedStreet(), end.kind))
                    }
                    Effect.WithAction(this, null)
                }
            }
        }
    }

    /**
     * A result that is not a List gives an empty list, and elements of other types are dropped.
     */
    private suspend fun load(block: suspend () -> Any?): List<TransitPlace> =
        (block() as? List<*>)?.filterIsInstance<TransitPlace>().orEmpty()

    /** The chosen place becomes the end being chosen, and the map looks at it. */
    private fun withEnd(state: RideState, place: TransitPlace): RideState {
        // Outside PaymentSelectionLoaded, and on steps other than Origin and Destination, the
        // state comes back unchanged.
        if (state !is RideState.PaymentSelectionLoaded) return state
        val end = Resolvable.Resolved(Selection.Selected(place.toLocation()))
        val step = when (val step = state.step) {
            is BookingStep.Origin -> step.copy(origin = end)
            is BookingStep.Destination -> step.copy(destination = end)
            else -> return state
        }
        return state.copy(step = step, camera = RideState.Camera(place.location))
    }
}

/**
 * Joins street and number with a space, then postal code and city, dropping empty parts; e.g.
 * street A, number 5, empty postal code and city B give A 5, B.
 */
private fun TransitPlace.formattedStreet(): String =
    listOf(
        listOf(address.street, address.streetNumber).filter { it.isNotEmpty() }.joinToString(" "),
        listOfNotNull(address.postalCode.takeIf { it.isNotEmpty() }, address.city).joinToString(" "),
    ).filter { it.isNotEmpty() }.joinToString(", ")

private fun TransitPlace.toClusterItem() = PointOfInterestClusterItem(id, location, name, formattedStreet(), type)

/**
 * An empty street or postal code becomes null; city and country code pass through as they are.
 */
private fun TransitPlace.toLocation() = SettingValue.Location(
    point = location,
    address = formattedStreet(),
    name = name,
    street = address.street.takeIf { it.isNotEmpty() },
    city = address.city,
    countryCode = address.countryCode,
    postalCode = address.postalCode.takeIf { it.isNotEmpty() },
)
