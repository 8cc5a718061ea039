/*
 * Exposes one ride's knot and event relay to the screen as many narrow streams and actions. The
 * constructor registers every feature on the knot and composes it, so the other members are usable
 * only after construction. The members fall into four groups: those reading raw RideUpdate states
 * from knot.state, those reading rideUpdates(), which wraps each state with the formatters and the
 * current time, those reading one-off RideEvents from the signaler, and those dispatching changes
 * into knot.change. The ...Of and dispatch helpers do the actual filtering.
 */
package app.ridestatus

import address.AddressFormatter
import android.content.res.Resources
import app.bootstrap.FormatMoneyAction
import app.bootstrap.FormatPaymentMethodAction
import app.flow.Feature
import app.follow.*
import app.lock.control.Lockable
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import app.ride.RideEvent
import app.ride.RideMode
import app.ride.RideUpdate
import time.display.TimeFormatter
import time.display.TimeProvider
import time.display.TimeRangeFormatter

internal class RidePresenterImpl @Inject constructor(
    primes: Set<@JvmSuppressWildcards Feature<CompositeKnot<RideUpdate>>>,
    disposables: CompositeDisposable,
    private val showTippingDelegate: ShowTippingDelegate,
    private val knot: CompositeKnot<RideUpdate>,
    private val signaler: PublishRelay<RideEvent>,
    private val resources: Resources,
    private val timeFormatter: TimeFormatter,
    private val timeRangeFormatter: TimeRangeFormatter,
    private val addressFormatter: AddressFormatter,
    private val formatMoneyAction: FormatMoneyAction,
    private val formatPaymentMethodAction: FormatPaymentMethodAction,
    private val timeProvider: TimeProvider,
    private val drawerRepository: Lockable,
) : RidePresenterContract {

    /**
     * Order matters: features must register their parts before compose() assembles the knot.
     */
    init {
        // Ties the knot's lifetime to the injected disposables, so disposing them stops the knot.
        disposables += knot
        primes.forEach { feature -> feature.register(knot) }
        knot.compose()
    }

    /**
     * now is read when each payload is mapped, so every emission carries its own time rather than
     * the construction time.
     */
    private fun <T> createRideState(payload: T) = RideViewState(
        payload = payload,
        now = timeProvider.now(),
        resources = resources,
        timeFormatter = timeFormatter,
        timeRangeFormatter = timeRangeFormatter,
        addressFormatter = addressFormatter,
        formatMoneyAction = formatMoneyAction,
        formatPaymentMethodAction = formatPaymentMethodAction,
    )

    private fun rideEvents(): Observable<RideViewState<RideEvent>> {
        // PublishRelay keeps nothing, so events sent before a subscriber attaches are lost to it;
        // share() multicasts only within one returned stream, and each call builds a separate
        // chain.
        return signaler.map { createRideState(it) }.share()
    }

    private fun rideUpdates(): Observable<RideViewState<RideUpdate>> {
        // Each call maps on its own, so subscribers of different calls each run createRideState
        // for every state.
        return knot.state.map { createRideState(it) }.share()
    }

    override fun originStops() = originStopsOf(rideUpdates())

    override fun vehicleLocations() = vehicleLocationsOf(knot.state)

    override fun rideIconChanges() = rideIconChangesOf(rideUpdates())

    override fun dispatchRefresh() = refresh(knot.change)

    override fun routeEvents() = routeEventsOf(signaler)

    override fun destinations() = destinationsOf(rideUpdates())

    override fun counts() = countsOf(rideUpdates())

    override fun sendReset() = reset(knot.change)

    override fun signalModeUpdates() = updateMode(knot.change)

    override fun modeEvents() = modeEventsOf(signaler)

    override fun shuttleSolutions() = shuttleSolutionsOf(rideUpdates())

    override fun dispatchClearSelection() = clearSelection(knot.change)

    override fun emptyEvents() = emptyEventsOf(signaler)

    override fun positionsAndFlags() = positionsAndFlagsOf(knot.state)

    override fun dispatchDefaultSelection() = selectDefault(knot.change)

    override fun followingState() = followingStateOf(knot.state)

    override fun sendFollow() = follow(knot.change)

    override fun acceptEditPassengers() = editPassengers(knot.change)

    /**
     * Delegates straight to the injected Lockable; no knot change is made.
     */
    override fun signalDrawer(): Unit = drawerRepository.signal()

    override fun countsOrNull() = countsOrNullOf(rideUpdates())

    override fun icons() = iconsOf(signaler)

    override fun firstRideData() = firstRideDataOf(signaler)

    override fun footers() = footersOf(knot.state)

    override fun displayPairs() = displayPairsOf(rideUpdates())

    override fun dropoffStops() = dropoffStopsOf(rideUpdates())

    override fun markerUpdates() = markerUpdatesOf(knot.state)

    override fun routePoints() = routePointsOf(knot.state)

    override fun routeTracks() = routeTracksOf(knot.state)

    /**
     * Reads errors from a fresh shared event chain, so it sees only events sent after
     * subscription.
     */
    override fun errors() = rideEvents().errors

    override fun logoutEvents() = logoutEventsOf(rideUpdates())

    override fun signalRideUpdates() = rideUpdateSignalsOf(signaler)

    override fun rideIconsFromEvents() = rideIconsOf(rideEvents())

    override fun selectionStates() = selectionStatesOf(rideUpdates())

    /**
     * Both callbacks feed the knot: one selects the stop handed back, the other dismisses the
     * prompt.
     */
    override fun promptStates() = promptStatesOf(
        rideUpdates(),
        { selectStop(knot.change, it) },
        { dismissPrompt(knot.change) },
    )

    override fun tippingFlow() = showTippingDelegate.show()

    override fun initialEvent() = sendInitialEvent(knot.change)

    override fun trackStops() = trackStopsOf(knot.state)

    override fun ignoredRideEvents() = ignoredRideEventsOf(signaler)

    override fun scenes() = scenesOf(knot.state)

    override fun sendUnfollow() = unfollow(knot.change)

    override fun nonEmptyDisplays() = nonEmptyDisplaysOf(rideUpdates())

    override fun distinctStates() = distinctStatesOf(knot.state)

    override fun acceptEditPassengersFlow() = startEditPassengersFlow(knot.change)

    override fun rideStatusChanges() = rideStatusChangesOf(knot.state)

    override fun routesDoneFlow() = routesDoneOf(knot.state)

    override fun nonRideChanges() = nonRideChangesOf(knot.state)

    override fun labels() = labelsOf(rideUpdates())

    override fun selectTriples() = selectTriplesOf(signaler)

    override fun payloads() = payloadsOf(signaler)

    /**
     * Example: ScreenEmpty maps to false, a LoadedState in Active mode to true, and a LoadedState
     * in Historical mode to false; distinctUntilChanged drops repeats, so a refresh that stays
     * Active emits nothing new.
     */
    override fun activeTrackingChanges(): Observable<Boolean> {
        return rideUpdates()
            .map {
                val loaded = it.payload as? RideUpdate.LoadedState
                loaded != null && loaded.rideMode != RideMode.Historical
            }
            .distinctUntilChanged()
    }

    override fun acceptModeUpdates() = acceptMode(knot.change)

    override fun sendWithTicketId(ticketId: String) = openTicket(knot.change, ticketId)

    override fun rideDetails() = rideDetailsOf(knot.state)

    /**
     * Exposes the wrapped event stream itself, the same source errors() reads from.
     */
    override fun rideEventStates() = rideEvents()
}
