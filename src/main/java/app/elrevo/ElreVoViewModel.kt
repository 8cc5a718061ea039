/*
 * Runs a passenger editor for one existing ride as a knot state machine: ride and product data
 * stream in, user actions become RideEvents, and the reducer turns each into a new RideState plus
 * RideEffects. Side effects such as fare calculation, the passenger update call and the referral
 * check run in the actions block and feed their results back as further events. Effects meant for
 * the screen are pushed onto an EventRelay, and the overridden observe methods filter that relay
 * by event type or map the Ready state into view values. Most events act only once a Ready state
 * exists, so the ride source must deliver first.
 */
package app.elrevo

import androidx.fragment.app.Fragment
import booking.BookingConstraints
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideResponse
import de.halfbit.knot.Effect
import de.halfbit.knot.knot
import editor.PassengerEditorRequest
import events.ClickEvent
import app.bootstrap.FormatMoneyAction
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.Optional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxObservable
import money.Money
import optional.OptionalExtensions
import passengermodel.Passenger
import passengermodel.PassengerMapping
import passengers.EditPassengersViewModel
import app.passenger.PassengerItemMapper
import passengers.RideItem
import products.GetAllProductsAction
import referral.SetReferralPromptShownAction
import relay.EventRelay
import result.Result as Outcome
import ride.RideObserver
import rideactions.CalculateNewFareAction
import rideactions.ShouldShowReferralPromptAction
import rideactions.UpdatePassengersOnRideAction
import resources.StringResources
import text.ErrorMessage
import bg.a
import pg.a
import ug.a
import Cf.r
import Cf.v

/**
 * Constructor parameters without val are read only while the store is being built, inside its
 * source and reducer lambdas.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ElreVoViewModel(
    getAllProductsAction: GetAllProductsAction,
    private val rideId: String,
    bookingConstraints: BookingConstraints,
    private val rideObserver: RideObserver,
    private val formatMoneyAction: FormatMoneyAction,
    private val calculateNewFareAction: CalculateNewFareAction,
    private val updatePassengersOnRideAction: UpdatePassengersOnRideAction,
    private val shouldShowReferralPromptAction: ShouldShowReferralPromptAction,
    private val setReferralPromptShownAction: SetReferralPromptShownAction,
) : EditPassengersViewModel() {

    /**
     * The single source of truth for the screen; every user call below reaches it through
     * change.accept, and its state stream drives all rendering.
     */
    private val rideStore = knot<RideState, RideEvent, RideEffect> {
        state {
            initial = RideState.Initial
        }
        changes {
            // Each branch returns either a bare state (.only) or a state joined with one or more
            // effects by the plus operator.
            reduce { change ->
                when (this) {
                    // Before a ride has loaded, only loading and error events are valid; any other
                    // event goes to unexpected, and an error keeps the Initial state.
                    RideState.Initial -> when (change) {
                        is RideEvent.RideLoaded -> RideState.Ready(
                            change.ride,
                            change.product,
                            change.passengers,
                            change.bookingConstraints,
                        ).only
                        is RideEvent.ShowError -> this + RideEffect.ShowError(change.message)
                        else -> unexpected(change)
                    }
                    is RideState.Ready -> when (change) {
                        is RideEvent.RideLoaded -> copy(ride = change.ride).only
                        is PriceDeltaCalculated -> if (initialPassengers == passengers) {
                            // When the edit matches the ride's original passengers,
                            // passengersChanged has already cleared the delta, so a late fare
                            // result is dropped rather than shown.
                            copy(loading = false).only
                        } else {
                            copy(priceDelta = change.priceDelta, loading = false).only
                        }
                        is RideUpdated -> copy(ride = change.ride, priceDelta = null, loading = false) + RideEffect.Close
                        is RideEvent.ShowError -> copy(loading = false).only + RideEffect.ShowError(change.message)
                        is RideEvent.ShowMessage -> copy(loading = false).only + RideEffect.ShowMessage(change.message)
                        // bookingConstraints here is the constructor parameter, not the state's
                        RideEvent.Noop -> if (requiresPassengerDetails(product)) {
                            // Products that need passenger details open the editor first; the
                            // passenger is only added once PassengerAdded comes back.
                            this + RideEffect.OpenPassengerEditor(PassengerEditorRequest.Add(bookingConstraints))
                        } else {
                            // Otherwise a default passenger is appended at once, for example two
                            // passengers becoming three, which triggers a fare recalculation.
                            passengersChanged(this, passengers + createPassenger(product))
                        }
                        is RideEvent.Removed -> {
                            val list = passengers.toMutableList()
                            // An index outside the list throws IndexOutOfBoundsException here,
                            // inside the reducer.
                            list.removeAt(change.index)
                            passengersChanged(this, list)
                        }
                        is RideEvent.Selected -> this + RideEffect.OpenPassengerEditor(
                            PassengerEditorRequest.Edit(bookingConstraints, passengers[change.index], change.index)
                        )
                        is RideEvent.HostAttached -> copy(loading = true) + RideEffect.UpdatePassengers(
                            change.hostFragment,
                            rideId,
                            passengers,
                            rideVersion,
                            fare.a(),
                        )
                        is RideEvent.PassengerAdded -> passengersChanged(this, passengers + change.passenger)
                        is RideEvent.PassengerModified -> {
                            val list = passengers.toMutableList()
                            list[change.index] = change.passenger
                            passengersChanged(this, list)
                        }
                        // Both effects are emitted together, so the prompt is marked as shown in
                        // the same step that shows it.
                        RideEvent.ReferralPromptRequested ->
                            this + RideEffect.ShowReferralPrompt + RideEffect.MarkReferralPromptShown
                    }
                }
            }
        }
        events {
            source {
                // combineLatest emits only once both sources have emitted. Products are fetched
                // once, and each later ride emission is paired with that same list. A ride that
                // fails to load ends the source with the generic error.
                Observable.combineLatest(
                    rideObserver.observe(rideId),
                    rxObservable(Dispatchers.Unconfined) {
                        // A failed product fetch is turned into an empty list, so every ride then
                        // maps to the product-not-found error instead of ending the stream.
                        val products = when (val result = getAllProductsAction.getAllProducts()) {
                            is Outcome.Failure -> emptyList()
                            is Outcome.Success -> result.value
                        }
                        // Only one list is sent before the block ends; combineLatest keeps reusing
                        // it for later rides.
                        send(products)
                    },
                    BiFunction { ride: ApiRideResponse, allProducts: List<ApiProduct> ->
                        val product = allProducts.firstOrNull { it.id == ride.v() }
                        if (product != null) {
                            RideEvent.RideLoaded(ride, product, bookingConstraints)
                        } else {
                            RideEvent.ShowError(ErrorMessage.CREATOR.fromResource(StringResources.productNotFound))
                        }
                    },
                ).onErrorReturn { RideEvent.ShowError(ErrorMessage.CREATOR.fromResource(StringResources.genericError)) }
            }
        }
        actions {
            // Opening the editor changes no state; the request is only forwarded to the screen
            // through the relay.
            watch<RideEffect.OpenPassengerEditor> { rideEventBus.accept(OpenEditorEvent(it.request)) }
            perform<RideEffect.CalculateFare> {
                // map handles fare requests one after another in order; each yields either a
                // PriceDeltaCalculated or an error event.
                asFlow()
                    .map { action ->
                        val fareResult = calculateNewFareAction.calculate(rideId, action.passengers)
                        val deltaResult = when (fareResult) {
                            is Outcome.Failure -> fareResult
                            is Outcome.Success -> {
                                val newFare = fareResult.value
                                // The old price is rebuilt from the fare stored in state, so the
                                // delta is new minus old: a new price of 12.00 against 10.00 gives
                                // +2.00.
                                val oldPrice = Money(action.fare.b().a(), action.fare.b().b())
                                Outcome.Success(
                                    PriceDeltaCalculated(PriceDelta(newFare.price.minus(oldPrice), newFare.currency))
                                )
                            }
                        }
                        when (deltaResult) {
                            is Outcome.Failure -> RideEvent.ShowError(deltaResult.error.message)
                            is Outcome.Success -> deltaResult.value
                        }
                    }
                    .asObservable(Dispatchers.Unconfined)
            }
            perform<RideEffect.UpdatePassengers> {
                // flatMapLatest cancels a previous update that is still suspended when a newer one
                // arrives, so only the latest request can produce a result.
                asFlow()
                    .flatMapLatest { action ->
                        val result = updatePassengersOnRideAction.update(
                            action.hostFragment,
                            action.rideId,
                            action.passengers,
                            action.rideVersion,
                            action.fareVersion,
                        )
                        // Success closes the screen through RideUpdated; a rejection and a failure
                        // with no message both become errors, while a failure with a message is
                        // shown as a plain message.
                        val change: RideEvent = when (result) {
                            is UpdatePassengersOnRideAction.Result.Success -> RideUpdated(result.ride)
                            UpdatePassengersOnRideAction.Result.Rejected -> RideEvent.ShowError(updateRejectedMessage())
                            is UpdatePassengersOnRideAction.Result.Failed -> if (result.message != null) {
                                RideEvent.ShowMessage(result.message)
                            } else {
                                RideEvent.ShowError(updateFailedMessage())
                            }
                        }
                        flowOf(change)
                    }
                    .asObservable(Dispatchers.Unconfined)
            }
            perform<RideEffect.CheckReferralPrompt> {
                // Only a true answer passes the filter, so a false one produces no event at all.
                asFlow()
                    .map { action -> shouldShowReferralPromptAction.shouldShow(action.passengerCount) }
                    .filter { it }
                    .map<Boolean, RideEvent> { RideEvent.ReferralPromptRequested }
                    .asObservable(Dispatchers.Unconfined)
            }
            // Close, error, message and prompt effects change no state; they are only relayed to
            // the screen.
            watch<RideEffect.Close> { rideEventBus.accept(CloseEvent) }
            watch<RideEffect.ShowError> { rideEventBus.accept(ErrorEvent(it.message)) }
            watch<RideEffect.ShowMessage> { rideEventBus.accept(MessageEvent(it.message)) }
            watch<RideEffect.ShowReferralPrompt> { rideEventBus.accept(ReferralPromptEvent) }
            watch<RideEffect.MarkReferralPromptShown> { setReferralPromptShownAction.setShown() }
        }
    }

    /**
     * Registering the store with the base class's disposables ties its subscriptions to this view
     * model's lifetime.
     */
    init {
        disposables.add(rideStore)
    }

    /**
     * Shared by the store's action lambdas and the observe methods; every screen event passes
     * through it and is split by type.
     */
    private val rideEventBus = EventRelay.create()
    /**
     * Initial emissions are filtered out, so every derived stream below stays silent until a ride
     * has loaded.
     */
    private val stateStream = rideStore.state.ofType(RideState.Ready::class.java)

    private fun bookingPaymentChanges(): Observable<ErrorMessage> = rideEventBus.observe()
        .ofType(MessageEvent::class.java)
        .map { event -> event.message }

    /**
     * Emits Unit for every CloseEvent, whether it comes from a finished update or from
     * onBackPressed.
     */
    private fun bookingClicks(): Observable<Unit> = rideEventBus.observe()
        .ofType(CloseEvent::class.java)
        .map {}

    private fun paymentChanges(): Observable<PassengerEditorRequest> = rideEventBus.observe()
        .ofType(OpenEditorEvent::class.java)
        .map { it.request }

    private fun logoutEvents(): Observable<ErrorMessage> = rideEventBus.observe()
        .ofType(ErrorEvent::class.java)
        .map { it.message }

    /**
     * Never emits and never completes.
     */
    private val emptyStream = Observable.never<Unit>()

    /**
     * Emits once for each referral prompt the reducer has asked for.
     */
    private val passengerStream = rideEventBus.observe()
        .ofType(ReferralPromptEvent::class.java)
        .map {}

    override fun addPassenger(passenger: Passenger) {
        rideStore.change.accept(RideEvent.PassengerAdded(passenger))
    }

    /**
     * The screen's close signal is exposed under this name.
     */
    override fun observePassengerChanges(): Observable<Unit> = bookingClicks()

    override fun getEmptyStream(): Observable<Unit> = emptyStream

    override fun getPassengerStream(): Observable<Unit> = passengerStream

    override fun observeFareChanges(): Observable<ErrorMessage> = bookingPaymentChanges()

    override fun observeLogoutMessage(): Observable<ErrorMessage> = logoutEvents()

    override fun observeProductChanges(): Observable<PassengerEditorRequest> = paymentChanges()

    /**
     * True while more passengers may be added: with a maximum of 4, three passengers give true and
     * four give false; only changes are emitted.
     */
    override fun observeDistinctState(): Observable<Boolean> = stateStream
        .map { it.passengers.size < it.bookingConstraints.maxPassengers }
        .distinctUntilChanged()

    /**
     * An empty Optional means no delta to show; a zero delta shows the label alone.
     */
    override fun observeFareTextChanges(): Observable<Optional<ErrorMessage>> = stateStream
        .map { state ->
            OptionalExtensions.optionalOf(state.priceDelta).map { optPrice ->
                if (optPrice.amount.isZero()) {
                    ErrorMessage.CREATOR.fromResource(StringResources.priceChangeLabel)
                } else {
                    // A plus sign is added to the format only for increases; a decrease uses the
                    // format without one, so e.g. +2.00 renders as the label followed by +2.00.
                    val isPriceIncrease = optPrice.amount.signum() > 0
                    ErrorMessage.CREATOR.formatted(
                        if (isPriceIncrease) "%s +%s" else "%s %s",
                        ErrorMessage.CREATOR.fromResource(StringResources.priceChangeLabel),
                        formatMoneyAction.format(optPrice.amount, optPrice.currency),
                    )
                }
            }
        }
        .distinctUntilChanged()

    /**
     * Starts with true so a spinner shows before the first Ready state arrives.
     */
    override fun observeLoading(): Observable<Boolean> = stateStream
        .map { it.loading }
        .startWith(true)

    override fun observePassengerList() = stateStream
        .map { PassengerItemMapper.toItems(it.passengers) }

    override fun onRideCancelled() {
        // Sends Noop, which the reducer treats as adding a passenger; before a ride has loaded it
        // reaches unexpected.
        rideStore.change.accept(RideEvent.Noop)
    }

    override fun onBackPressed() {
        // Goes straight to the relay, bypassing the store, so closing needs no loaded state.
        rideEventBus.accept(CloseEvent)
    }

    override fun onClickEvent(clickEvent: ClickEvent) {
        // The cast fails with ClassCastException for any click that is not a RideItem.
        val event = when (val item = clickEvent as RideItem) {
            is RideItem.Select -> RideEvent.Selected(item.index)
            is RideItem.Remove -> RideEvent.Removed(item.index)
        }
        rideStore.change.accept(event)
    }

    override fun onHostFragmentAttached(hostFragment: Fragment) {
        rideStore.change.accept(RideEvent.HostAttached(hostFragment))
    }

    override fun updatePassengerAt(index: Int, modifiedPassenger: Passenger) {
        rideStore.change.accept(RideEvent.PassengerModified(index, modifiedPassenger))
    }

    private fun createPassenger(product: ApiProduct): Passenger {
        // Takes the first type for the product; an empty list throws NoSuchElementException.
        val type = PassengerMapping.passengerTypes(product.r(), true).first()
        return Passenger(null, type, emptyList())
    }

    // Passengers matching the ride's original ones need no new fare calculation.
    private fun passengersChanged(
        state: RideState.Ready,
        passengers: List<Passenger>,
    ): Effect<RideState, RideEffect> =
        if (state.initialPassengers == passengers) {
            // No fare effect is issued and loading is left as it was; the delta is cleared because
            // the price matches the booked one.
            Effect.WithAction(state.copy(passengers = passengers, priceDelta = null))
        } else {
            // Changed passengers set loading and start both the fare calculation and the referral
            // check, the latter keyed on the new passenger count.
            Effect.WithActions(
                state.copy(passengers = passengers, loading = true),
                listOf(
                    RideEffect.CalculateFare(state.fare, passengers),
                    RideEffect.CheckReferralPrompt(passengers.size),
                ),
            )
        }

    /**
     * Initial holds nothing; Ready holds the loaded ride plus the user's edits.
     */
    private sealed class RideState {

        data object Initial : RideState()

        /**
         * copy runs the body initializers again, so after a reload rideVersion, fare and
         * initialPassengers follow the new ride while the edited passengers list is kept.
         */
        data class Ready(
            val ride: ApiRideResponse,
            val product: ApiProduct,
            val passengers: List<Passenger>,
            val bookingConstraints: BookingConstraints,
            val priceDelta: PriceDelta? = null,
            val loading: Boolean = false,
        ) : RideState() {
            val rideVersion: Int = ride.a()
            /**
             * A ride without a fare makes building Ready throw IllegalArgumentException inside the
             * reducer.
             */
            val fare: ApiFareResponse = requireNotNull(ride.m()) { "fare may not be null" }

            // Passengers as currently booked on the ride.
            val initialPassengers: List<Passenger> = PassengerMapping.passengers(ride.r(), product, true)
        }
    }
}
