/*
 * Runs the ride booking options step as a Knot state machine over RideState. Presenter calls push
 * Change values into knot.change, and the reducers added in register compute the next RideState
 * and emit Effect values. Actions run those effects and feed their results back as new Changes. A
 * confirmation goes ConfirmClicked, then the payment reminder check, then CreateRide, then a
 * result Change. That result either moves to the step after creation, or clears isLoading and
 * raises a snackbar or navigation event. getRouteState builds screen content from the same knot
 * state, while the edit-passengers request leaves through the events stream instead of state.
 */
package app.booking

import app.booking.actions.CreateRideAction
import app.booking.actions.FormatBookingTimeAction
import app.booking.actions.SaveDefaultPassengerAction
import booking.BookingConstraints
import app.booking.model.BookingOptions
import app.booking.model.BookingTime
import app.booking.model.CreatedRide
import location.SettingValue.Location
import app.booking.model.Passenger
import app.booking.model.RideOption
import app.booking.model.RideRequest
import ride.RideState
import ride.BookingStep as Step
import app.booking.model.currentValue
import app.booking.model.hasDates
import app.booking.model.isRecurring
import app.booking.model.withValue
import app.booking.steps.selectedBookingTime
import app.booking.steps.toDestinationStep
import app.booking.steps.toOriginStep
import app.booking.steps.toTimeStep
import app.booking.steps.updateBookingOptions
import app.common.R as CommonR
import app.flow.Feature
import app.flow.util.DialogEvents
import app.flow.flowPerform
import app.navigation.ShowMissingEmail
import app.navigation.ShowOutstandingPayments
import text.Text
import com.dormeria.lib.api.models.ApiProduct
import de.halfbit.knot3.CompositeKnot
import app.booking.Effect as KnotEffect
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow

class ElreVoViewModel(
    private val knot: CompositeKnot<RideState>,
    private val createRideAction: CreateRideAction,
    private val saveDefaultPassengerAction: SaveDefaultPassengerAction,
    private val formatBookingTimeAction: FormatBookingTimeAction,
    private val navigationEvents: DialogEvents,
    private val snackbarEventQueue: DialogEvents,
    private val paymentMethodReminderDelegate: PaymentMethodReminderDelegate,
) : BookingPresenter, Feature<CompositeKnot<RideState>> {

    /**
     * Idle emissions are dropped, so every consumer of this flow sees only loaded states and can
     * read step and product directly.
     */
    private val state = knot.state.asFlow().filterIsInstance<RideState.Loaded>()

    /**
     * A PublishSubject replays nothing, so an EditPassengersRequest reaches only subscribers
     * already attached when the reducer emits it.
     */
    private val eventRelay = PublishSubject.create<EditPassengersRequest>()
    override val events: Observable<EditPassengersRequest> = eventRelay

    override fun showItems(passengers: List<Passenger>) {
        knot.change.accept(Change.UpdatePassengers(passengers))
    }

    override fun reload() {
        knot.change.accept(Change.GoToTime)
    }

    override fun clearSelection() {
        knot.change.accept(Change.GoToOrigin)
    }

    /**
     * Emits nothing while the step is anything but Options. It emits Loading while a booking
     * request is in flight and Content otherwise. distinctUntilChanged drops consecutive equal
     * states, so a reducer that leaves the visible values unchanged causes no re-emission.
     */
    override fun getRouteState(): Flow<RouteState> {
        return state.mapNotNull { state ->
            val step = state.step as? Step.Options
            if (step != null) {
                if (!step.isLoading) {
                    val passengerCount = step.options.passengers.size
                    val origin = step.origin.address.toLocationText()
                    val destination = step.destination.address.toLocationText()
                    // A missing selected booking time shows as empty text instead of hiding the
                    // whole content.
                    val bookingTime = formatBookingTime(state) ?: Text.Empty
                    // The count is passed twice: once to choose the plural form and once as the
                    // format argument. For 2 passengers this picks the plural form with 2 filled
                    // in, and hasMultiplePassengers becomes true.
                    val passengers = Text.plural(R.plurals.passenger_count, passengerCount, passengerCount)
                    val hasMultiplePassengers = passengerCount > 1
                    // Offered ride options, carrying over the values already chosen for this booking
                    val rideOptions = step.bookingConstraints.rideOptions.map { option ->
                        val selected = step.options.rideOptions.firstOrNull { it.id == option.id }
                        // Options the user has not touched, or whose stored entry has no current
                        // value, stay as offered by the constraints.
                        val value = selected?.currentValue()
                        if (value != null) option.withValue(value) else option
                    }
                    RouteState.Content(origin, destination, bookingTime, passengers, hasMultiplePassengers, rideOptions)
                } else {
                    RouteState.Loading
                }
            } else {
                null
            }
        }.distinctUntilChanged()
    }

    override fun expandDetails() {
        knot.change.accept(Change.GoToEditPassengers)
    }

    override fun collapseDetails() {
        knot.change.accept(Change.GoToDestination)
    }

    override fun onItemSelected(option: RideOption, value: Any) {
        knot.change.accept(Change.ChangeRideOption(option, value))
    }

    override fun openMap() {
        knot.change.accept(Change.ConfirmClicked)
    }

    /**
     * Every reducer except the three error-result ones goes through requireOptionsStep or the Idle
     * check. A change arriving while Idle, or outside the Options step, therefore throws rather
     * than being ignored.
     */
    override fun register(knot: CompositeKnot<RideState>) {
        knot.registerPrime<Change, Effect> {
            changes {
                reduce<Change.GoToTime> { change ->
                    when (this) {
                        is RideState.Idle -> unexpected(change)
                        is RideState.Loaded -> copy(step = step.toTimeStep()).only
                    }
                }
                reduce<Change.GoToOrigin> { change ->
                    when (this) {
                        is RideState.Idle -> unexpected(change)
                        is RideState.Loaded -> copy(step = step.toOriginStep()).only
                    }
                }
                reduce<Change.GoToDestination> { change ->
                    when (this) {
                        is RideState.Idle -> unexpected(change)
                        is RideState.Loaded -> copy(step = step.toDestinationStep()).only
                    }
                }
                // Only publishes the passengers and constraints through eventRelay. The state is
                // returned unchanged, so the screen reacts to the event and later answers through
                // showItems.
                reduce<Change.GoToEditPassengers> { change ->
                    requireOptionsStep(change) { step ->
                        eventRelay.onNext(EditPassengersRequest(step.options.passengers, step.bookingConstraints))
                        only
                    }
                }
                // The block rewrites the booking options: the matching ride option is replaced by
                // a copy carrying the new value.
                reduce<Change.ChangeRideOption> { change ->
                    updateBookingOptions(change) {
                        copy(rideOptions = rideOptions.replaceRideOption(change.rideOption.withValue(change.value)))
                    }.only
                }
                reduce<Change.UpdatePassengers> { change ->
                    updateBookingOptions(change) {
                        copy(passengers = change.passengers)
                    }.only
                }
                // Always marks the step as loading. Only the first tap emits the reminder effect;
                // a second tap while isLoading is true keeps loading but starts nothing new.
                reduce<Change.ConfirmClicked> { change ->
                    requireOptionsStep(change) { step ->
                        // A booking already in progress does not ask for the reminder again
                        val action = if (step.isLoading) null else Effect.ShowPaymentMethodReminder
                        copy(step = step.copy(isLoading = true)) + action
                    }
                }
                // The Boolean comes from paymentMethodReminderDelegate. When it is false, the ride
                // is created at once with the current step's time, route and options, and loading
                // stays on. When it is true, loading is cleared so the user can act on the
                // reminder and confirm again.
                reduce<Change.PaymentMethodReminderShowed> { change ->
                    requireOptionsStep(change) { step ->
                        if (!change.show) {
                            val action = Effect.CreateRide(
                                productId = product.id,
                                bookingTime = step.bookingTime,
                                origin = step.origin,
                                destination = step.destination,
                                options = step.options
                            )
                            copy(step = step.copy(isLoading = true)) + action
                        } else {
                            copy(step = step.copy(isLoading = false)).only
                        }
                    }
                }
                reduce<Change.CreateRideResult> { change ->
                    requireOptionsStep(change) { step ->
                        val action = if (step.isLoading) {
                            null
                        } else {
                            Effect.CreateRide(
                                productId = product.id,
                                bookingTime = step.bookingTime,
                                origin = step.origin,
                                destination = step.destination,
                                options = step.options
                            )
                        }
                        copy(step = step.copy(isLoading = true)) + action
                    }
                }
                // first() throws if the passenger list is empty. The list comes from the options
                // that were sent with CreateRide. Only the first passenger is saved as default,
                // and the step moves to the one built by createStep.
                reduce<Change.CreateRideResult.Success> { change ->
                    requireOptionsStep(change) { step ->
                        val action = Effect.SavePassenger(change.passengers.first(), step.bookingConstraints)
                        copy(step = createStep(step, product, change.rideId)) + action
                    }
                }
                // Unlike requireOptionsStep, this reducer tolerates a loaded step that is no
                // longer Options and returns the state unchanged. A null message, as produced for
                // Aborted, shows no snackbar but still clears loading.
                reduce<Change.CreateRideResult.Error> { change ->
                    when (this) {
                        is RideState.Idle -> unexpected(change)
                        is RideState.Loaded -> {
                            change.message?.let { snackbarEventQueue.accept(it) }
                            val step = step
                            if (step is Step.Options) copy(step = step.copy(isLoading = false)).only else only
                        }
                    }
                }
                // Hands navigation to the outstanding-payments screen to navigationEvents and
                // unblocks the options step for a later retry.
                reduce<Change.CreateRideResult.OutstandingPaymentsError> { change ->
                    when (this) {
                        is RideState.Idle -> unexpected(change)
                        is RideState.Loaded -> {
                            navigationEvents.accept(ShowOutstandingPayments)
                            val step = step
                            if (step is Step.Options) copy(step = step.copy(isLoading = false)).only else only
                        }
                    }
                }
                reduce<Change.CreateRideResult.UserEmailMissing> { change ->
                    when (this) {
                        is RideState.Idle -> unexpected(change)
                        is RideState.Loaded -> {
                            navigationEvents.accept(ShowMissingEmail)
                            val step = step
                            if (step is Step.Options) copy(step = step.copy(isLoading = false)).only else only
                        }
                    }
                }
            }
            actions {
                // Each reminder effect waits on loadSuspend and turns its Boolean into a
                // PaymentMethodReminderShowed change.
                flowPerform<Effect.ShowPaymentMethodReminder> {
                    map { Change.PaymentMethodReminderShowed(paymentMethodReminderDelegate.loadSuspend()) }
                }
                flowPerform<Effect.CreateRide> {
                    // Every CreateRideAction result maps to exactly one Change, so loading always
                    // ends in a success step or an unblocked options step. An Error without its
                    // own message falls back to the generic error text.
                    map { effect ->
                        when (
                            val result = createRideAction.run(
                                productId = effect.productId,
                                bookingTime = effect.bookingTime,
                                origin = effect.origin,
                                destination = effect.destination,
                                options = effect.options
                            )
                        ) {
                            is CreateRideAction.Result.Success ->
                                Change.CreateRideResult.Success(result.rideId, effect.options.passengers)
                            is CreateRideAction.Result.Failure.Error ->
                                Change.CreateRideResult.Error(
                                    result.message ?: Text.resource(CommonR.string.error_generic)
                                )
                            // Aborted maps to an error with a null message, which clears loading
                            // without a snackbar.
                            CreateRideAction.Result.Failure.Aborted -> Change.CreateRideResult.Error(null)
                            CreateRideAction.Result.Failure.OutstandingPayments ->
                                Change.CreateRideResult.OutstandingPaymentsError
                            CreateRideAction.Result.Failure.UserEmailMissing ->
                                Change.CreateRideResult.UserEmailMissing
                            is CreateRideAction.Result.Failure.Unexpected ->
                                Change.CreateRideResult.Error(Text.resource(CommonR.string.error_ride_creation))
                        }
                    }
                }
                // watch produces no Change. The save runs on the IO dispatcher in its own new
                // scope, and its outcome never reaches the state.
                watch<Effect.SavePassenger> { effect ->
                    CoroutineScope(Dispatchers.IO).launch {
                        saveDefaultPassengerAction.run(effect.firstPassenger, effect.bookingConstraints)
                    }
                }
            }
        }
    }

    // Step that follows once the ride has been created
    private fun createStep(
        step: Step.Options,
        product: ApiProduct,
        newRideId: String,
    ): Step {
        // Gathers everything entered on the options step into one request that each of the three
        // next steps receives.
        val request = RideRequest(
            step.bookingTime,
            step.origin,
            step.destination,
            step.options,
            step.bookingConstraints,
            step.paymentMethod,
            step.fare,
            step.route,
            step.rideSeries
        )
        // A product that offers several booking solutions lets the user pick one of the created
        // ride's offers first (RideStateReducer shows them as they come).
        if (product.features.multipleBookingSolutions && !(product.rideSeries.enabled && step.rideSeries.isRecurring())) {
            // Taken only when the product offers multiple booking solutions and the booking is not
            // a recurring series on a series-enabled product. For example,
            // multipleBookingSolutions true with rideSeries disabled lands here, while the same
            // product with a recurring series goes to Payment.Ready instead.
            return Step.StepState.Loading(ride.OfferRoute(step.origin, step.destination), newRideId, request, ride.OfferContext(product, step.history))
        }
        return if (product.rideSeries.enabled && step.rideSeries.isRecurring()) {
            // Recurring bookings on a series-enabled product go to payment before confirmation.
            Step.Payment.Ready(request, step.history, newRideId, product)
        } else {
            // The created ride starts with only its id and the product's series flag; its second
            // field stays null.
            Step.Confirmation.Ready(
                request,
                step.history,
                CreatedRide(newRideId, null, product.rideSeries.enabled),
                product
            )
        }
    }

    /**
     * Returns null when the step has no selected booking time. Series dates are used only when the
     * step is Options and its series has dates; otherwise an empty list is passed.
     */
    private fun formatBookingTime(state: RideState.Loaded): Text? {
        val time = state.step.selectedBookingTime() ?: return null
        val zoneId = state.product.zoneId
        val series = (state.step as? Step.Options)?.rideSeries
        val dates = if (series.hasDates()) series.dates else emptyList()
        return formatBookingTimeAction.safeInvoke(time, zoneId, dates)
    }

    /**
     * Throws IllegalStateException, via error or check, when the state is Idle or the loaded step
     * is not Options. Otherwise it runs the reducer with the step already narrowed to
     * Step.Options.
     */
    private fun RideState.requireOptionsStep(
        change: Change,
        reduce: RideState.Loaded.(Step.Options) -> KnotEffect<RideState, Effect>,
    ): KnotEffect<RideState, Effect> = when (this) {
        is RideState.Idle -> error("Unexpected $change in $this")
        is RideState.Loaded -> {
            val step = step
            check(step is Step.Options) { "Unexpected $change in $this" }
            reduce(step)
        }
    }

    /**
     * Effects are produced only by the reducers above and consumed only by the actions block.
     */
    private sealed class Effect {
        data class CreateRide(
            val productId: String,
            val bookingTime: BookingTime,
            val origin: Location,
            val destination: Location,
            val options: BookingOptions,
        ) : Effect()

        /**
         * The constraints are nullable, so the save receives whatever the options step held,
         * including null.
         */
        data class SavePassenger(
            val firstPassenger: Passenger,
            val bookingConstraints: BookingConstraints?,
        ) : Effect()

        data object ShowPaymentMethodReminder : Effect()
    }

    /**
     * Changes come from presenter calls, from action results and from the reminder check. The
     * GoTo* ones move the loaded step using the booking step helpers.
     */
    private sealed class Change {
        data class ChangeRideOption(val rideOption: RideOption, val value: Any) : Change()

        data object ConfirmClicked : Change()

        sealed class CreateRideResult : Change() {
            data class Error(val message: Text?) : Change()

            data object OutstandingPaymentsError : Change()

            data class Success(val rideId: String, val passengers: List<Passenger>) : Change()

            data object UserEmailMissing : Change()
        }

        data object GoToDestination : Change()

        data object GoToEditPassengers : Change()

        data object GoToOrigin : Change()

        data object GoToTime : Change()

        /**
         * show is the delegate's answer: true means the reminder applies and ride creation is held
         * back.
         */
        data class PaymentMethodReminderShowed(val show: Boolean) : Change()

        data class UpdatePassengers(val passengers: List<Passenger>) : Change()
    }
}
