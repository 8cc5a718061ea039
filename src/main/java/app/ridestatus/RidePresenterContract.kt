package app.ridestatus

import app.follow.ErrorSignal
import app.follow.RideAction
import app.follow.ShuttleFeature
import app.follow.StationTrip
import app.follow.acceptEditPassengers
import app.follow.acceptModeUpdates
import app.follow.dispatchRefresh
import app.follow.dispatchClearSelection
import app.follow.dispatchDefaultSelection
import app.follow.dispatchReset
import app.follow.distinctStates
import app.follow.emitInitialEvent
import app.follow.emptyEvents
import app.follow.filterModeEvents
import app.follow.filterRouteEvents
import app.follow.firstRideData
import app.follow.followingState
import app.follow.footerStates
import app.follow.ignoreRideEvents
import app.follow.mapToIcon
import app.follow.mapToStationIds
import app.follow.nonRideChanges
import app.follow.payloadsOf
import app.follow.rideIconChanges
import app.follow.sendFollow
import app.follow.sendUnfollow
import app.follow.DateStringRes
import app.follow.toRideIcons
import app.flow.Feature
import app.follow.TicketChange
import app.follow.RefreshListener
import app.knot.ReduceResult
import app.ride.Knot
import app.ride.PageHolder
import app.ride.RideDetails
import app.ride.RideEvent
import app.ride.RideMode
import app.ride.RideStatus
import app.ride.RideUpdate
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiOfferedSolution
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.lib.api.models.ApiVehiclePosition
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import models.RatingArgs
import text.ErrorMessage
import java.time.Duration
import java.util.Optional

/** What the ride status screen reads from and sends to the ride's knot. */
interface RidePresenterContract {
    fun originStops(): Observable<Optional<ApiLocation>>
    fun vehicleLocations(): Observable<ApiVehiclePosition>
    fun rideIconChanges(): Observable<ErrorMessage>
    fun dispatchRefresh()
    fun routeEvents(): Observable<Unit>
    fun destinations(): Observable<Optional<ApiLocation>>
    fun counts(): Observable<Int>
    fun sendReset()
    fun signalModeUpdates()
    fun modeEvents(): Observable<Unit>
    fun shuttleSolutions(): Observable<Optional<ApiOfferedSolution>>
    fun dispatchClearSelection()
    fun emptyEvents(): Observable<RideEvent>
    fun positionsAndFlags(): Observable<Pair<ApiVehiclePosition, Boolean>>
    fun dispatchDefaultSelection()
    fun followingState(): Observable<Boolean>
    fun sendFollow()
    fun acceptEditPassengers()
    fun signalDrawer()
    fun countsOrNull(): Observable<Optional<Int>>
    fun icons(): Observable<ErrorMessage>
    fun firstRideData(): Single<RatingArgs>
    fun footers(): Observable<DateStringRes>
    fun displayPairs(): Observable<Pair<ApiLocation, ApiLocation>>
    fun dropoffStops(): Observable<Optional<ApiLocation>>
    fun markerUpdates(): Observable<Optional<ApiRideResponse>>
    fun routePoints(): Observable<Optional<ApiRideResponse.Route>>
    fun routeTracks(): Observable<Optional<ApiRideResponse.Route>>
    fun errors(): Observable<ErrorMessage>
    fun logoutEvents(): Observable<Unit>
    fun signalRideUpdates(): Observable<Unit>
    fun rideIconsFromEvents(): Observable<ErrorMessage>
    fun selectionStates(): Observable<Boolean>
    fun promptStates(): Observable<Boolean>
    fun tippingFlow(): Observable<String>
    fun initialEvent()
    fun trackStops(): Observable<String>
    fun ignoredRideEvents(): Observable<Unit>
    fun scenes(): Observable<RideMode>
    fun sendUnfollow()
    fun nonEmptyDisplays(): Observable<Boolean>
    fun distinctStates(): Observable<RideStatus>
    fun acceptEditPassengersFlow()
    fun rideStatusChanges(): Observable<RideEvent.RideStatusChanged>
    fun routesDoneFlow(): Observable<Boolean>
    fun nonRideChanges(): Observable<Boolean>
    fun labels(): Observable<String>
    fun selectTriples(): Observable<String>
    fun payloads(): Observable<payload.Payload>
    fun activeTrackingChanges(): Observable<Boolean>
    fun acceptModeUpdates()
    fun sendWithTicketId(ticketId: String)
    fun rideDetails(): Observable<RideDetails>
    fun rideEventStates(): Observable<RideViewState<RideEvent>>
}

// The streams and changes behind RidePresenterImpl's members: ride updates arrive as RideViewStates
// (the payload is the knot's state), one-off signals through the signaler, changes go to the knot.

private fun Observable<RideViewState<RideUpdate>>.updates(): Observable<RideUpdate> = map { it.payload }

private val RideUpdate.ride: ApiRideResponse? get() = rideDetails.ride

private fun <T : Any> Observable<RideUpdate>.optional(read: (ApiRideResponse) -> T?): Observable<Optional<T>> =
    map { Optional.ofNullable(it.ride?.let(read)) }.distinctUntilChanged()

private fun Observable<out RideEvent>.anyEvents(): Observable<Any> = cast(Any::class.java)

internal fun originStopsOf(updates: Observable<RideViewState<RideUpdate>>) = updates.updates().optional { it.origin }

internal fun destinationsOf(updates: Observable<RideViewState<RideUpdate>>) = updates.updates().optional { it.destination }

/** Where the passenger is set down: the dropoff once the ride has one, the destination before. */
internal fun dropoffStopsOf(updates: Observable<RideViewState<RideUpdate>>) =
    updates.updates().optional { it.dropoff ?: it.destination }

internal fun vehicleLocationsOf(state: Observable<RideUpdate>): Observable<ApiVehiclePosition> =
    state.concatMapMaybe { io.reactivex.rxjava3.core.Maybe.fromOptional(Optional.ofNullable(it.rideDetails.vehiclePosition)) }
        .distinctUntilChanged()

internal fun positionsAndFlagsOf(state: Observable<RideUpdate>): Observable<Pair<ApiVehiclePosition, Boolean>> =
    state.concatMapMaybe { update ->
        io.reactivex.rxjava3.core.Maybe.fromOptional(
            Optional.ofNullable(update.rideDetails.vehiclePosition?.let { it to ((update as? RideUpdate.LoadedState)?.isFollowing == true) }),
        )
    }.distinctUntilChanged()

internal fun rideIconChangesOf(updates: Observable<RideViewState<RideUpdate>>) = updates.updates().rideIconChanges()

internal fun refresh(change: Consumer<Any>) = change.dispatchRefresh()

internal fun reset(change: Consumer<Any>) = change.dispatchReset()

internal fun updateMode(change: Consumer<Any>) = change.acceptModeUpdates()

internal fun acceptMode(change: Consumer<Any>) = change.acceptModeUpdates()

internal fun follow(change: Consumer<Any>) = change.sendFollow()

internal fun unfollow(change: Consumer<Any>) = change.sendUnfollow()

internal fun editPassengers(change: Consumer<Any>) = change.acceptEditPassengers()

/** Editing the passengers of a booked ride starts the same way as accepting it from the sheet. */
internal fun startEditPassengersFlow(change: Consumer<Any>) = change.accept(RideAction.EditPassengers)

/** The pickup station was picked on the map (MapIntents' dispatch): its details open. */
internal fun clearSelection(change: Consumer<Any>) = change.dispatchClearSelection()

/** The dropoff station was picked on the map: its details open. */
internal fun selectDefault(change: Consumer<Any>) = change.dispatchDefaultSelection()

/** Asks the features what the loaded ride shows first: its rating, the live ride, or nothing. */
internal fun sendInitialEvent(change: Consumer<Any>) = change.emitInitialEvent()

internal fun openTicket(change: Consumer<Any>, ticketId: String) = change.accept(TicketChange(ticketId))

internal fun routeEventsOf(signaler: Observable<out RideEvent>) = signaler.anyEvents().filterRouteEvents()

internal fun modeEventsOf(signaler: Observable<out RideEvent>) = signaler.anyEvents().filterModeEvents()

internal fun emptyEventsOf(signaler: Observable<out RideEvent>) = signaler.anyEvents().emptyEvents()

internal fun iconsOf(signaler: Observable<out RideEvent>) = signaler.anyEvents().mapToIcon()

internal fun firstRideDataOf(signaler: Observable<RideEvent>) = signaler.firstRideData()

internal fun rideUpdateSignalsOf(signaler: Observable<RideEvent>) = signaler.ignoreRideEvents()

internal fun ignoredRideEventsOf(signaler: Observable<RideEvent>) = signaler.ignoreRideEvents()

internal fun selectTriplesOf(signaler: Observable<out RideEvent>) = signaler.anyEvents().mapToStationIds()

internal fun payloadsOf(signaler: Observable<RideEvent>): Observable<payload.Payload> = signaler.payloadsOf()

internal fun footersOf(state: Observable<RideUpdate>) = state.footerStates()

internal fun followingStateOf(state: Observable<RideUpdate>) = state.followingState()

internal fun distinctStatesOf(state: Observable<RideUpdate>) = state.distinctStates()

internal fun nonRideChangesOf(state: Observable<RideUpdate>) = state.nonRideChanges()

internal fun rideIconsOf(events: Observable<RideViewState<RideEvent>>): Observable<ErrorMessage> =
    events.filter { it.payload is ErrorSignal }.map { (it.payload as ErrorSignal).message }

/** The error messages signalled to the screen. */
internal val Observable<RideViewState<RideEvent>>.errors: Observable<ErrorMessage> get() = rideIconsOf(this)

/** Each ride status change the features signal (a ride edited or moved on). */
internal fun rideStatusChangesOf(state: Observable<RideUpdate>): Observable<RideEvent.RideStatusChanged> =
    state.ofType(RideUpdate.LoadedState::class.java)
        .map { RideEvent.RideStatusChanged(it.rideDetails.ride!!.id, it.rideDetails.ride.pickup, it.rideDetails.ride.pickup?.time) }
        .distinctUntilChanged()

/** Minutes until the pickup; 0 once it is due or unknown. */
internal fun countsOf(updates: Observable<RideViewState<RideUpdate>>): Observable<Int> =
    updates.map { view ->
        val pickup = view.payload.ride?.pickup?.time
        if (pickup == null) 0 else Duration.between(view.now, pickup).toMinutes().coerceAtLeast(0).toInt()
    }.distinctUntilChanged()

/** The minutes until the pickup while the ride is still to be picked up; none after. */
internal fun countsOrNullOf(updates: Observable<RideViewState<RideUpdate>>): Observable<Optional<Int>> =
    updates.map { view ->
        val loaded = view.payload as? RideUpdate.LoadedState
        val pickup = view.payload.ride?.pickup?.time
        if (loaded?.rideStatus is RideStatus.ActiveRideStatus.PickedUpOrAccepted && pickup != null) {
            Optional.of(Duration.between(view.now, pickup).toMinutes().coerceAtLeast(0).toInt())
        } else {
            Optional.empty()
        }
    }.distinctUntilChanged()

/** The ride's two ends as the sheet names them: pickup (or origin) and dropoff (or destination). */
internal fun displayPairsOf(updates: Observable<RideViewState<RideUpdate>>): Observable<Pair<ApiLocation, ApiLocation>> =
    updates.updates().concatMapMaybe { update ->
        io.reactivex.rxjava3.core.Maybe.fromOptional(
            Optional.ofNullable(update.ride?.let { (it.pickup ?: it.origin) to (it.dropoff ?: it.destination) }),
        )
    }.distinctUntilChanged()

internal fun nonEmptyDisplaysOf(updates: Observable<RideViewState<RideUpdate>>): Observable<Boolean> =
    updates.updates().map { it is RideUpdate.LoadedState }.distinctUntilChanged()

/** The ride's label (its product's name where the ride has no other). */
internal fun labelsOf(updates: Observable<RideViewState<RideUpdate>>): Observable<String> =
    updates.updates().concatMapMaybe { update ->
        io.reactivex.rxjava3.core.Maybe.fromOptional(Optional.ofNullable(update.rideDetails.product?.name))
    }.distinctUntilChanged()

internal fun shuttleSolutionsOf(updates: Observable<RideViewState<RideUpdate>>) = updates.updates().optional { it.bookedSolution }

/** Whether the loaded ride can be rated: the rating prompt's state. */
internal fun selectionStatesOf(updates: Observable<RideViewState<RideUpdate>>): Observable<Boolean> =
    updates.updates().map { (it.rideStatus as? RideStatus.ActiveRideStatus.DroppedOffStatus)?.rateable == true }
        .distinctUntilChanged()

/**
 * The rating prompt: shown while the dropped-off ride is rateable. [select] and [dismiss] are what the
 * prompt's choices send to the knot.
 */
@Suppress("UNUSED_PARAMETER")
internal fun promptStatesOf(
    updates: Observable<RideViewState<RideUpdate>>,
    select: (String) -> Unit,
    dismiss: () -> Unit,
): Observable<Boolean> = selectionStatesOf(updates)

internal fun selectStop(change: Consumer<Any>, stationId: String) = change.accept(StationTrip(stationId))

/** A dismissed prompt asks for the ride again, which tells whether it is still rateable. */
internal fun dismissPrompt(change: Consumer<Any>) = change.dispatchRefresh()

private val RideUpdate.rideStatus: RideStatus? get() = (this as? RideUpdate.LoadedState)?.rideStatus

internal fun markerUpdatesOf(state: Observable<RideUpdate>) = state.optional { it }

/** The ride with its product, provider and the vehicle's and the user's last positions. */
internal fun rideDetailsOf(state: Observable<RideUpdate>): Observable<RideDetails> = state.map { it.rideDetails }

internal fun routePointsOf(state: Observable<RideUpdate>) = state.optional { it.route }

/** The route drawn while the ride is followed live. */
internal fun routeTracksOf(state: Observable<RideUpdate>) =
    state.map { if (it.meta == RideMode.Active) it else RideUpdate.ScreenEmpty(it.meta) }.optional { it.route }

/** The station ids of the ride's stops: pickup first, then dropoff. */
internal fun trackStopsOf(state: Observable<RideUpdate>): Observable<String> =
    state.concatMapIterable { update -> listOfNotNull(update.ride?.pickup?.stationId, update.ride?.dropoff?.stationId) }
        .distinct()

internal fun scenesOf(state: Observable<RideUpdate>): Observable<RideMode> = state.map { it.meta }.distinctUntilChanged()

/** True once the ride is over: dropped off or cancelled. */
internal fun routesDoneOf(state: Observable<RideUpdate>): Observable<Boolean> =
    state.map { it.rideStatus is RideStatus.ActiveRideStatus.DroppedOffStatus || it.rideStatus is RideStatus.CancelledStatus }
        .distinctUntilChanged()

/** Emits once when the ride is cancelled: the screen ends then. */
internal fun logoutEventsOf(updates: Observable<RideViewState<RideUpdate>>): Observable<Unit> =
    updates.updates().filter { it.rideStatus is RideStatus.CancelledStatus }.take(1).map { }

/** Asks for the tipping dialog once per ride, when the dropped-off ride can be tipped. */
class ShowTippingDelegate(private val state: Observable<RideUpdate>) {
    fun show(): Observable<String> =
        state.filter { (it.rideStatus as? RideStatus.ActiveRideStatus.DroppedOffStatus)?.tippable == true }
            .map { it.ride!!.id }
            .take(1)
}

/**
 * The ride screen's own changes: a refresh or a chosen stop;
 * each is signalled to the screen.
 */
internal class RideScreenFeature : Feature<Knot> {
    override fun register(knot: Knot) = knot.registerPrime {
        changes {
            reduce<RefreshListener> { signal(this, RideEvent.RideRefreshEvent) }
            reduce<StationTrip> { signal(this, it) }
        }
    }

    private fun signal(state: RideUpdate, payload: Any) = ReduceResult.KnotUnchanged(state, PageHolder(payload))
}
