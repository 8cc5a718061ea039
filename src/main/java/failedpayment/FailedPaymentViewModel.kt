/*
 * Drives the screen for settling an outstanding failed-payment balance. A knot store loads the
 * balance, rides and payment methods, then runs a payment through the launcher. Where the launcher
 * asks for it, the payment also goes through Stripe confirmation and an activity result. View
 * callbacks become changes on the store, and the reducer picks the next state, attaching either
 * internal actions or PaymentEffect values. Actions do the suspending work and feed changes back,
 * while effects reach the view through a publish relay. The view reads the state stream and the
 * relay through the observe methods, several of which deliver only their first value.
 */
package failedpayment

import android.content.Intent
import androidx.fragment.app.Fragment
import app.bootstrap.FormatMoneyAction
import app.bootstrap.PayOutstandingBalanceLauncher
import app.flow.attachLogging
import app.flow.flowPerform
import app.flow.observeSuspend
import app.list.RideItem
import app.paymentdata.GetFailedPaymentDataAction
import app.paymentresources.PaymentStringResources
import resources.StringResources
import result.Result
import app.stripe.StripePaymentResultAction
import text.ErrorMessage
import optional.toOptional
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.knot
import failedpayment.FailedPaymentChange.ActivityResult
import failedpayment.FailedPaymentChange.AttachFragment
import failedpayment.FailedPaymentChange.BackClicked
import failedpayment.FailedPaymentChange.ClickEvent
import failedpayment.FailedPaymentChange.DetachFragment
import failedpayment.FailedPaymentChange.ItemSelected
import failedpayment.FailedPaymentChange.Retry
import failedpayment.FailedPaymentState.Empty
import failedpayment.FailedPaymentState.Loaded
import failedpayment.FailedPaymentState.Loading
import failedpayment.FailedPaymentState.Reloading
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.kotlin.plusAssign
import java.util.Optional
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * The five collaborators are used only inside the store and runPayment; none is kept as a field.
 */
class FailedPaymentViewModel(
    getFailedPaymentDataAction: GetFailedPaymentDataAction,
    formatMoneyAction: FormatMoneyAction,
    failedPaymentListItemFormatter: FailedPaymentListItemFormatter,
    payOutstandingMoneyAction: PayOutstandingBalanceLauncher,
    stripePaymentResultAction: StripePaymentResultAction,
) : BaseFailedPaymentViewModel() {

    /**
     * Carries every PaymentEffect the reducer attaches to a state out to the view. A PublishRelay
     * keeps nothing, so an effect accepted before an observer subscribes is not delivered to that
     * observer.
     */
    private val eventRelay = PublishRelay.create<PaymentEffect>()
    /**
     * State machine for the screen. Changes arrive from the view callbacks below and from the
     * actions' results. The action type is Any so that both internal actions and PaymentEffect
     * values can be attached to a state.
     */
    private val store = knot<FailedPaymentState, FailedPaymentChange, Any> {

        attachLogging("FailedPaymentViewModel")

        state {
            initial = Loading
        }
        events {
            // Starts the first load. The change returned by runPayment, either LoadedStateChange
            // or ResumeChange, goes to the reducer, so the screen leaves Loading without any view
            // call.
            observeSuspend {
                runPayment(getFailedPaymentDataAction, formatMoneyAction)
            }
        }
        changes {
            // Each branch returns a state, either alone (only) or with an action after +. Branches
            // that switch on the state accept the change only in the listed states and pass every
            // other state to unexpected. Attaching the card fragment from Loaded moves to
            // Reloading and starts CreditCardChange. This needs a selected payment method, because
            // the !! throws on null. Reloading takes rides before the selected method, unlike
            // Loaded.
            reduce { change ->
                when (change) {
                    is LoadedStateChange -> Loaded(
                        change.balance,
                        change.content,
                        change.paymentMethods,
                        change.defaultPaymentMethod,
                        change.rides
                    ).only
                    // A failed load parks the store in Loading.Idle and shows the generic error
                    // with a button. The DetachFragment branch is what starts a new load from
                    // Loading.Idle.
                    ResumeChange -> Loading.Idle + PaymentEffect.ShowError(
                        ErrorMessage.CREATOR.fromRes(StringResources.genericError),
                        true
                    )
                    is ClickEvent -> if (this is Loaded) {
                        // Click effects leave only from Loaded; in any other state the click is
                        // dropped and the state kept.
                        this + PaymentEffect.Click(change.id)
                    } else {
                        only
                    }
                    is AttachFragment -> when (this) {
                        is Loaded -> Reloading(balance, content, rides, selectedPaymentMethod, paymentMethods) + CreditCardChange(
                            fragment = change.fragment,
                            balance = balance,
                            paymentMethod = selectedPaymentMethod!!,
                            rideUuids = rides.map { it.rideId }
                        )
                        else -> unexpected(change)
                    }
                    is ConfirmStripePayment -> when (this) {
                        is Reloading -> this + PaymentEffect.ConfirmStripe(change.paymentIntent)
                        else -> unexpected(change)
                    }
                    is ActivityResult -> when (this) {
                        is Reloading -> this + ActivityResultAction(change.intent, change.requestCode)
                        else -> unexpected(change)
                    }
                    // Returns to Loaded with the same balance, content, methods, selection and
                    // rides, so the user can pay again, and shows the generic error with a button.
                    PaymentFailed -> when (this) {
                        is Reloading -> Loaded(
                            balance,
                            content,
                            paymentMethods,
                            selectedPaymentMethod,
                            rides
                        ) + PaymentEffect.ShowError(
                            ErrorMessage.CREATOR.fromRes(StringResources.genericError),
                            true
                        )
                        else -> unexpected(change)
                    }
                    // Success ends in Empty, which completes observePaymentDone, and shows the
                    // completion message without a button.
                    PaymentSucceeded -> when (this) {
                        is Reloading -> Empty + PaymentEffect.ShowError(
                            ErrorMessage.CREATOR.fromRes(PaymentStringResources.paymentCompleted),
                            false
                        )
                        else -> unexpected(change)
                    }
                    is DetachFragment -> when {
                        // This branch uses equality, not a type check, so only the Idle value left
                        // by a failed load starts a reload here.
                        this == Loading.Idle -> Loading + ShowLoadingAction
                        // Follows the same path as AttachFragment: from Loaded, detaching also
                        // starts a payment with the selected method.
                        this is Loaded -> Reloading(balance, content, rides, selectedPaymentMethod, paymentMethods) + CreditCardChange(
                            fragment = change.fragment,
                            balance = balance,
                            paymentMethod = selectedPaymentMethod!!,
                            rideUuids = rides.map { it.rideId }
                        )
                        else -> unexpected(change)
                    }
                    // Back from Loaded publishes the payment methods as list items through the
                    // relay; the state itself does not change.
                    BackClicked -> when (this) {
                        is Loaded -> this + PaymentEffect.ListLoaded(
                            paymentMethods.map { ListItemMapper.toListItem(it) }
                        )
                        else -> unexpected(change)
                    }
                    is ItemSelected -> when (this) {
                        is Loaded -> copy(selectedPaymentMethod = paymentMethods[change.position]).only
                        else -> unexpected(change)
                    }
                    // Retry from Loaded goes back to Loading and reloads through
                    // ShowLoadingAction.
                    Retry -> when (this) {
                        is Loaded -> Loading + ShowLoadingAction
                        else -> unexpected(change)
                    }
                }
            }
        }
        actions {
            // Effects are handed to the view through the relay.
            watch<PaymentEffect> {
                eventRelay.accept(it)
            }
            // flatMapLatest cancels a load still suspended in runPayment when a newer
            // ShowLoadingAction arrives, so only the latest result reaches the reducer.
            flowPerform<ShowLoadingAction> {
                flatMapLatest {
                    flowOf(runPayment(getFailedPaymentDataAction, formatMoneyAction))
                }
            }
            // Runs the payment with the fragment, balance, method and ride ids captured when
            // Reloading began. The launcher's three outcomes map to changes, and
            // RequiresConfirmation carries its payment intent on to the ConfirmStripe effect.
            flowPerform<CreditCardChange> {
                flatMapLatest { action ->
                    val change = when (
                        val outcome = payOutstandingMoneyAction(
                            action.fragment,
                            action.balance,
                            action.rideUuids,
                            action.paymentMethod
                        )
                    ) {
                        PayOutstandingBalanceLauncher.Outcome.Failed -> PaymentFailed
                        PayOutstandingBalanceLauncher.Outcome.Succeeded -> PaymentSucceeded
                        is PayOutstandingBalanceLauncher.Outcome.RequiresConfirmation -> ConfirmStripePayment(outcome.paymentIntent)
                    }
                    flowOf(change)
                }
            }
            // The Stripe result from the returning activity settles the payment the same way as
            // the launcher does: Failed restores Loaded and Succeeded ends in Empty.
            flowPerform<ActivityResultAction> {
                flatMapLatest { action ->
                    val change = when (stripePaymentResultAction(action.requestCode, action.intent)) {
                        StripePaymentResultAction.Outcome.Failed -> PaymentFailed
                        StripePaymentResultAction.Outcome.Succeeded -> PaymentSucceeded
                    }
                    flowOf(change)
                }
            }
        }
    }.also { disposables += it }

    /**
     * Emits once, on the first Empty state, and then completes. If the state stream ends first,
     * firstOrError signals an error instead.
     */
    private val paymentDoneSingle = store.state.ofType<Empty>().map { Unit }.distinctUntilChanged().firstOrError()
    /**
     * Delivers only the id of the first Click effect; later clicks are not delivered.
     */
    private val firstAddNewCardResult = eventRelay.ofType<PaymentEffect.Click>()
        .map { it.id }
        .distinctUntilChanged()
        .firstOrError()

    /**
     * Pairs each ShowError message with its button flag: true after a failed load or payment,
     * false after a successful payment.
     */
    private val amountPairStates = eventRelay.ofType<PaymentEffect.ShowError>()
        .map { it.message to it.withButton }

    private val listItemStates = eventRelay.ofType<PaymentEffect.ListLoaded>().map { it.items }

    /**
     * Delivers the payment intent of the first ConfirmStripe effect only.
     */
    private val failureSingle = eventRelay
        .ofType<PaymentEffect.ConfirmStripe>()
        .map { it.paymentIntent }.distinctUntilChanged().firstOrError()

    /**
     * This stream and the next two follow Loaded states only, so they emit nothing during Loading
     * and Reloading. For the same state, hasSelected and noSelected are always each other's
     * negation.
     */
    private val hasSelectedItemStates = store
        .state
        .ofType<Loaded>()
        .map { it.selectedPaymentMethod != null }
        .distinctUntilChanged()

    private val selectedItemOptionals = store
        .state
        .ofType<Loaded>()
        .map { state ->
            state.selectedPaymentMethod?.let {
                ListItemMapper.toListItem(it).toOptional()
            } ?: Optional.empty()
        }
        .distinctUntilChanged()

    private val noSelectedItemStates = store
        .state
        .ofType<Loaded>()
        .map { it.selectedPaymentMethod == null }
        .distinctUntilChanged()

    /**
     * This stream and the next two each take their value from the first Loaded state and then
     * complete, so a reload after Retry does not update them.
     */
    private val firstContentState = store
        .state
        .ofType<Loaded>()
        .map { it.content }
        .distinctUntilChanged()
        .firstOrError()

    private val firstListItemState = store
        .state
        .ofType<Loaded>()
        .map { ListItemMapper.toListItems(it.rides, formatter = failedPaymentListItemFormatter) }
        .distinctUntilChanged()
        .firstOrError()

    private val firstItemCountState = store
        .state
        .ofType<Loaded>()
        .map { it.rides.size }
        .distinctUntilChanged()
        .firstOrError()

    /**
     * True only while Loaded; Empty, Loading and Reloading all give false.
     */
    private val itemStates = store
        .state
        .map { it is Loaded }
        .distinctUntilChanged()

    /**
     * True in Loading and Reloading. distinctUntilChanged hides a move from one to the other,
     * because both map to true.
     */
    private val loadingOrContentStates = store
        .state
        .map { it is Loading || it is Reloading }
        .distinctUntilChanged()

    override fun observePaymentDone(): Single<Unit> = paymentDoneSingle

    override fun observeFirstPaymentResult() = firstAddNewCardResult

    override fun observeAmountPairs(): Observable<Pair<ErrorMessage, Boolean>> {
        return amountPairStates
    }

    override fun observeListOfAmounts() = listItemStates

    override fun observeFailure() = failureSingle

    override fun observeFirstListItem() = firstListItemState

    override fun observeFirstItemCount(): Single<Int> = firstItemCountState

    override fun observeFirstContent() = firstContentState

    override fun observeNoSelectedItem() = noSelectedItemStates

    override fun observeLoadingOrContent() = loadingOrContentStates

    override fun observeHasSelectedItem() = hasSelectedItemStates

    override fun observeSelectedItemOptional() = selectedItemOptionals

    override fun observeItemStates() = itemStates

    override fun onBackClicked() {
        store.change.accept(BackClicked)
    }

    override fun onFragmentAttached(fragment: Fragment) {
        store.change.accept(
            AttachFragment(fragment)
        )
    }

    /**
     * The position indexes paymentMethods of the Loaded state. For example, with methods [a, b],
     * position 1 selects b, while position 2 throws IndexOutOfBoundsException inside the reducer.
     */
    override fun onItemSelected(position: Int) {
        store.change.accept(
            ItemSelected(position)
        )
    }

    override fun onFragmentDetached(fragment: Fragment) {
        store.change.accept(
            DetachFragment(fragment)
        )
    }

    /**
     * Only PaymentItem.Click is accepted. Any other RideItem throws IllegalStateException here,
     * before anything reaches the store.
     */
    override fun onClickEvent(clickEvent: RideItem) {
        when (clickEvent) {
            is PaymentItem.Click -> {
                store.change.accept(
                    ClickEvent(id = clickEvent.id)
                )
            }
            else -> {
                throw IllegalStateException("Unknown clickEvent: $clickEvent")
            }
        }
    }

    /**
     * Forwarded unchanged. The reducer acts on it only in Reloading, where
     * StripePaymentResultAction interprets the request code and intent.
     */
    override fun onActivityResult(requestCode: Int, intent: Intent?) {
        store.change.accept(
            ActivityResult(
                requestCode,
                intent
            )
        )
    }

    override fun onRetry() {
        store.change.accept(Retry)
    }

    /**
     * Loads the screen data and turns it into a change, for the first load and for each
     * ShowLoadingAction. A Failure gives ResumeChange. A Success gives LoadedStateChange with the
     * raw amount, its formatted text as content, the rides, the default method and all payment
     * methods.
     */
    private suspend fun runPayment(
        getFailedPaymentDataAction: GetFailedPaymentDataAction,
        moneyFormatAction: FormatMoneyAction,
    ): FailedPaymentChange {
        return when (val end = getFailedPaymentDataAction()) {
            is Result.Failure -> ResumeChange
            is Result.Success -> LoadedStateChange(
                end.value.item.amount,
                moneyFormatAction(end.value.item, false),
                end.value.rides,
                end.value.defaultPaymentMethod,
                end.value.paymentMethods
            )
        }
    }
}
