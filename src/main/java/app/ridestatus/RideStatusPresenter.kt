package app.ridestatus

import events.AnalyticsEvent
import apimodel.RideState
import app.follow.DateStringRes
import app.follow.selectTriples
import ride.models.Station
import app.itinerary.ItineraryItem
import app.markers.MarkerInfo
import app.markers.MarkerType
import app.model.TicketData
import app.resources.R
import app.ride.RideStatus
import app.ride.toLatLng
import booking.BookingConstraints
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiRideResponse
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import app.ride.RideEvent
import kotlinx.coroutines.rx3.rxMaybe
import models.RatingArgs
import resources.StringResources
import io.reactivex.rxjava3.subjects.PublishSubject
import passenger.Passenger
import payload.Payload
import text.ErrorMessage
import text.TextResource
import java.util.Optional
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The ride status screen's presenter: what [RideStatusFragment] shows and sends, read from the
 * ride's knot through [contract]. The screen's own taps (back, share, focus, ...) go out as events.
 */
class RideStatusPresenter(
    private val contract: RidePresenterContract,
    private val actions: RideStatusActions,
) : RidePresenterContract by contract {

    private val focus = PublishSubject.create<MapUpdate>()
    private val shares = PublishSubject.create<Unit>()
    private val closes = PublishSubject.create<Unit>()
    private val cancels = PublishSubject.create<Unit>()
    private val supports = PublishSubject.create<Unit>()
    private val tickets = PublishSubject.create<String>()
    private val failures = PublishSubject.create<ErrorMessage>()
    private val initialAsked = AtomicBoolean()

    private val rides: Observable<ApiRideResponse> =
        contract.markerUpdates().filter { it.isPresent }.map { it.get() }.replay(1).autoConnect()

    val headerText: Observable<TextResource> =
        contract.distinctStates().map { it.text() }.startWithItem(TextResource.EMPTY)

    private val minutesToPickup: Observable<Optional<Int>> = contract.countsOrNull()

    /** The highlight shows the minutes to the pickup while the ride comes, an image once it is over. */
    val highlightVisible: Observable<Boolean> =
        Observable.combineLatest(minutesToPickup, contract.routesDoneFlow()) { minutes, done -> minutes.isPresent || done }
            .distinctUntilChanged()
    val highlightContentVisible: Observable<Boolean> = minutesToPickup.map { it.isPresent }.distinctUntilChanged()
    val highlightTexts: Observable<Pair<TextResource, TextResource>> = minutesToPickup.filter { it.isPresent }.map {
        TextResource.fromPlural(R.plurals.ride_status_minutes, it.get(), it.get()) to TextResource.fromRes(R.string.ride_status_until_pickup)
    }
    val highlightImage: Observable<Int> = contract.routesDoneFlow().filter { it }.map { R.drawable.ic_arrival }

    val footer: Observable<DateStringRes> = contract.footers()

    /** The ride's stops: pickup (or origin) then dropoff (or destination). */
    val itinerary: Observable<List<ItineraryItem>> = contract.displayPairs().map { (from, to) ->
        listOf(from.item(R.string.ride_status_pickup), to.item(R.string.ride_status_dropoff))
    }

    val backButtonVisible: Observable<Boolean> = Observable.just(true)
    val shareVisible: Observable<Boolean> = contract.nonEmptyDisplays()
    val menuVisible: Observable<Boolean> = Observable.just(true)
    val editPassengersVisible: Observable<Boolean> =
        contract.distinctStates().map { it is RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedNotAtPickup }
    val progressVisible: Observable<Boolean> = contract.nonEmptyDisplays().map { !it }
    val progressText: Observable<Int> = progressVisible.filter { it }.map { R.string.ride_status_loading }
    val snackbar: Observable<ErrorMessage> = Observable.merge(contract.errors(), failures)
    val fabEnabled: Observable<Boolean> = contract.followingState().map { !it }

    val openUrl: Observable<String> = supports.withLatestFrom(rides) { _, ride -> ride.supportUri.orEmpty() }.filter { it.isNotEmpty() }
    val openTicket: Observable<Triple<String, TextResource, Boolean>> =
        tickets.withLatestFrom(contract.labels().startWithItem(""), contract.routesDoneFlow().startWithItem(false)) { id, label, done ->
            Triple(id, TextResource.fromString(label), !done)
        }
    val showTipping: Observable<String> = contract.tippingFlow()
    val close: Observable<Unit> = closes
    val closeScreen: Observable<Unit> = contract.logoutEvents()
    /** The ride's features found nothing to show. */
    val closeEvent: Observable<Unit> = contract.emptyEvents().map { }
    val finish: Observable<Unit> = Observable.never()

    /**
     * The ride to rate. Once the ride is loaded the features are asked what it shows first (once per
     * presenter, so a screen bound again doesn't rate the same ride again), and at each later status
     * whether its mode changed; a dropped-off ride followed live is then rated.
     */
    val rating: Observable<RatingArgs> = Observable.merge(
        contract.firstRideData().toObservable(),
        contract.distinctStates().take(1).filter { initialAsked.compareAndSet(false, true) }.doOnNext { contract.initialEvent() }.ignoreElements().toObservable(),
        contract.distinctStates().skip(1).doOnNext { contract.signalModeUpdates() }.ignoreElements().toObservable(),
    )
    val closeSheet: Observable<Unit> = cancels

    /** A stop's station picked on the map: the station, its title and whether its schedules are offered. */
    val stationDetails: Observable<Triple<Station, ErrorMessage, Boolean>> = contract.rideEventStates().selectTriples()
    val rideInfo: Observable<String> = shares.withLatestFrom(rides) { _, ride -> ride.shareText() }

    /** What the ride's features hand to the screen: tickets, another ride, tip payments, passengers to edit. */
    val ticketData: Observable<TicketData> = contract.payloads().ofType(TicketData::class.java)
    val openRide: Observable<String> = contract.payloads().ofType(RideToOpen::class.java).map { it.rideId }
    val optional: Observable<Optional<TipPayment>> = contract.payloads().ofType(TipPayment::class.java).map { Optional.of(it) }

    /** The edit button's request, answered with the ride's passengers and what its product lets them be. */
    val passengers: Observable<Triple<List<Passenger>, String, BookingConstraints>> =
        contract.payloads().ofType(RideEvent.RideStatusChanged::class.java)
            .withLatestFrom(contract.rideDetails()) { _, details -> details }
            .concatMapMaybe { details ->
                rxMaybe {
                    val ride = details.ride ?: return@rxMaybe null
                    val product = details.product ?: return@rxMaybe null
                    actions.passengersToEdit(ride, product)
                        ?: null.also { failures.onNext(ErrorMessage.fromResource(StringResources.genericError)) }
                }
            }
            .map { Triple(it.passengers, it.rideId, it.constraints) }

    val originMarker: Observable<Optional<Pair<LatLng, MarkerInfo>>> = contract.originStops().map { it.map { stop -> stop.marker(MarkerType.ORIGIN) } }
    val destinationMarker: Observable<Optional<Pair<LatLng, MarkerInfo>>> = contract.destinations().map { it.map { stop -> stop.marker(MarkerType.DESTINATION) } }
    val pickupMarker: Observable<Pair<LatLng, MarkerInfo>> =
        rides.filter { it.pickup != null }.map { it.pickup!!.marker(MarkerType.PICKUP, it.id) }.distinctUntilChanged()
    val dropoffMarker: Observable<Pair<LatLng, MarkerInfo>> =
        rides.filter { it.dropoff != null }.map { it.dropoff!!.marker(MarkerType.DROPOFF, it.id) }.distinctUntilChanged()

    /** The vehicle's way to its next stop: the pickup before it is reached, the dropoff after. */
    val routeLine: Observable<Pair<LatLng, LatLng>> = contract.vehicleLocations().withLatestFrom(rides) { position, ride ->
        val target = if (ride.state == RideState.PICKED_UP) ride.dropoff ?: ride.destination else ride.pickup
        Optional.ofNullable(target?.let { LatLng(position.lat, position.lng) to it.toLatLng() })
    }.filter { it.isPresent }.map { it.get() }
    val trackLine: Observable<Optional<List<LatLng>>> = contract.routeTracks().map { it.map { route -> route.points() } }
    val trackUpdate: Observable<Optional<List<LatLng>>> = contract.routePoints().map { it.map { route -> route.points() } }
    val trackRemove: Observable<Optional<List<LatLng>>> = contract.routesDoneFlow().filter { it }.map { Optional.empty() }
    val myLocation: Observable<LatLng> = contract.rideDetails()
        .concatMapMaybe { Maybe.fromOptional(Optional.ofNullable(it.userPosition)) }
        .distinctUntilChanged()

    /** The vehicle, drawn as one without a driver when the ride has a vehicle and no driver. */
    val vehicle: Observable<Pair<VehicleOnMap, Boolean>> =
        Observable.combineLatest(contract.vehicleLocations(), rides) { position, ride ->
            VehicleOnMap(position.lat, position.lng, position.heading?.toFloat()) to (ride.vehicle != null && ride.driver == null)
        }.distinctUntilChanged()

    val mapUpdate: Observable<MapUpdate> = Observable.merge(
        contract.displayPairs().take(1).map { (from, to) -> MapUpdate(listOf(from.toLatLng(), to.toLatLng())) },
        focus,
    )

    fun onBack() = closes.onNext(Unit)
    fun onShare() = shares.onNext(Unit)
    fun onMenu() = contract.signalDrawer()
    fun onEditPassengers() = contract.acceptEditPassengersFlow()
    fun onMyLocation() = contract.sendFollow()
    fun onUserStartedInteractingWithMap() = contract.sendUnfollow()
    /** A tapped stop is focused, and its station's details open where it is at one. */
    fun onPickupFocused() {
        focusOn { it.pickup }
        contract.dispatchClearSelection()
    }

    fun onDropoffFocused() {
        focusOn { it.dropoff ?: it.destination }
        contract.dispatchDefaultSelection()
    }
    /** The tipping dialog answered; the screen stays and the ride is asked for again. */
    fun onTippingResult() = contract.dispatchRefresh()
    fun onTicketSelected(ticketId: String) {
        contract.sendWithTicketId(ticketId)
        tickets.onNext(ticketId)
    }

    /** The footer's cancel asks first; confirmed, [cancelRide] cancels the ride on the server. */
    fun cancel() = cancels.onNext(Unit)

    /** Cancels the ride as last shown; a refused cancel is shown, a done one asks for the ride again. */
    fun cancelRide() {
        rides.firstElement()
            .flatMap { ride -> rxMaybe { actions.cancel(ride) } }
            .subscribe(failures::onNext, { failures.onNext(ErrorMessage.fromResource(StringResources.genericError)) }, contract::dispatchRefresh)
    }
    fun support() = supports.onNext(Unit)

    private fun focusOn(stop: (ApiRideResponse) -> ApiLocation?) {
        rides.firstElement().subscribe { ride -> stop(ride)?.let { focus.onNext(MapUpdate(listOf(it.toLatLng()))) } }
    }
}

/** The map shows these points. */
data class MapUpdate(val points: List<LatLng>)

data class VehicleOnMap(val lat: Double, val lng: Double, val heading: Float?)

/** Another ride to show in this one's place. */
data class RideToOpen(val rideId: String) : Payload

/** A tip that is paid on the payment provider's page at [uri]. */
data class TipPayment(val rideInfo: String, val uri: String, val event: AnalyticsEvent?) : Payload

/** The booked ride's passengers to edit. */
data class EditRidePassengers(val passengers: List<Passenger>, val rideId: String, val constraints: BookingConstraints) : Payload

private fun RideStatus.text(): TextResource = TextResource.fromRes(
    when (this) {
        is RideStatus.CancelledStatus -> R.string.ride_status_cancelled
        RideStatus.ActiveRideStatus.DriverAcceptedLate -> R.string.ride_status_late
        RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverEnRoute,
        RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedNotAtPickup -> R.string.ride_status_accepted
        RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedAtPickup -> R.string.ride_status_at_pickup
        RideStatus.ActiveRideStatus.PickedUpOrAccepted.PickedUpNotAtDropoff -> R.string.ride_status_picked_up
        RideStatus.ActiveRideStatus.PickedUpOrAccepted.PickedUpAtDropoff -> R.string.ride_status_at_dropoff
        is RideStatus.ActiveRideStatus.DroppedOffStatus -> R.string.ride_status_dropped_off
    },
)

private fun ApiLocation.name() = locationName ?: listOfNotNull(streetName, streetNumber).joinToString(" ")

private fun ApiLocation.marker(type: MarkerType, routeId: String? = null) = toLatLng() to MarkerInfo(type, name(), routeId)

private fun ApiLocation.item(label: Int) = ItineraryItem(TextResource.fromRes(label), name(), time)

private fun ApiRideResponse.shareText() = listOf(origin.name(), destination.name()).joinToString(" → ")

/** The route's points, decoded from its encoded polyline. */
private fun ApiRideResponse.Route.points(): List<LatLng> =
    polyline?.let { com.google.maps.android.PolyUtil.decode(it) }.orEmpty()
