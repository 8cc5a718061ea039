/*
 * Drives a payment menu screen: a knot store holds the load state, starts a load when it is
 * created, and reloads on submit or logout. Each load request becomes a DeclineRequest action,
 * which fetches the menu items and feeds back a Loaded or Failed change. One-shot UI signals,
 * including load errors, pass through one publish relay and are split by subtype into the event
 * streams. The content and loading flags are derived from the store's state.
 */
package app.payment.ui

import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import de.halfbit.knot3.knot
import ui.dialog.ErrorState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.ofType
import kotlinx.coroutines.flow.map
import app.bootstrap.FormatMoneyAction
import app.flow.flowPerform
import knotext.logging
import Ob.RideItem

class PaymentMenuViewModel(
    private val getPaymentMenuItemsAction: GetPaymentMenuItemsAction,
    private val formatMoneyAction: FormatMoneyAction,
) : PaymentMenuViewAdapter() {

    /**
     * A PublishRelay keeps no values, so a stream only gets values accepted after it subscribes.
     */
    private val actionSubject: Relay<CreditCardState> = PublishRelay.create()

    private val store = knot<PaymentMethodMapper, CreditCardChange, CreditCardAction> {
        logging("Payments")

        state {
            initial = PaymentMethodMapper.Empty
        }

        changes {
            // A Loaded change resets isLoading and emits no action. A Failed change moves to Idle
            // and, if it carries an error, emits a GrantRequest wrapping ErrorReceived, which ends
            // up on errorEvents.
            reduce { change ->
                when (change) {

                    // A DeclineAction always asks for a load, except while a Loaded state is
                    // already loading; Loaded keeps its content visible during a reload.
                    CreditCardChange.DeclineAction -> when (this) {
                        PaymentMethodMapper.Empty -> this + CreditCardAction.DeclineRequest

                        // Going back to Empty makes loadingStates report true again after a
                        // failure.
                        PaymentMethodMapper.Idle -> PaymentMethodMapper.Empty + CreditCardAction.DeclineRequest

                        // A new load is only requested when none is running yet
                        is PaymentMethodMapper.Loaded -> this.copy(isLoading = true) +
                            (if (!this.isLoading) CreditCardAction.DeclineRequest else null)
                    }

                    is CreditCardChange.DeclineAction.Loaded ->
                        PaymentMethodMapper.Loaded(change.value, false).only

                    is CreditCardChange.DeclineAction.Failed -> PaymentMethodMapper.Idle +
                        change.error?.let { CreditCardAction.GrantRequest(CreditCardState.ErrorReceived(it)) }
                }
            }
        }

        actions {
            // The carried value goes to the relay and produces no change.
            watch<CreditCardAction.GrantRequest> { action ->
                actionSubject.accept(action.value)
            }

            // Loads the menu items and turns the outcome into a change
            flowPerform<CreditCardAction.DeclineRequest> {
                map {
                    // On success, the items are passed through mapSelected with the money
                    // formatter. On failure, a Retryable error holding the message is built. The
                    // fold turns both outcomes into a change.
                    getPaymentMenuItemsAction.invoke()
                        .map { CreditCardChange.DeclineAction.Loaded(it.mapSelected(formatMoneyAction)) }
                        .fold(
                            { error ->
                                CreditCardChange.DeclineAction.Failed(
                                    ErrorState.Retryable(error.message, whenRetrySelected()),
                                )
                            },
                            { it },
                        )
                }
            }
        }

        events {
            // A single DeclineAction is emitted when the store starts, so from Empty the first
            // load is requested without any UI call.
            source { Observable.just(CreditCardChange.DeclineAction) }
        }
    }

    /**
     * The Unit streams below differ only in the subtype they filter, and each drops the payload.
     */
    override val drawerStateEvents: Observable<Unit>
        get() = actionSubject
            .ofType<CreditCardState.DrawerStateSource>()
            .map { }

    override val optionConstraintEvents: Observable<Unit>
        get() = actionSubject
            .ofType<CreditCardState.OptionConstraint>()
            .map { }

    override val dismissEvents: Observable<Unit>
        get() = actionSubject
            .ofType<CreditCardState.Dismiss>()
            .map { }

    override val submitEvents: Observable<Unit>
        get() = actionSubject
            .ofType<CreditCardState.Submit>()
            .map { }

    override val cancelEvents: Observable<Unit>
        get() = actionSubject
            .ofType<CreditCardState.Cancel>()
            .map { }

    override val retryEvents: Observable<Unit>
        get() = actionSubject
            .ofType<CreditCardState.Retry>()
            .map { }

    override val backEvents: Observable<Unit>
        get() = actionSubject
            .ofType<CreditCardState.Back>()
            .map { }

    override val selectionEvents: Observable<FailedRidesAdapter>
        get() = actionSubject
            .ofType<CreditCardState.Selected>()
            .map { it.value }

    override val errorEvents: Observable<ErrorState>
        get() = actionSubject
            .ofType<CreditCardState.ErrorReceived>()
            .map { it.error }

    /**
     * Any state other than Loaded shows an empty default. distinctUntilChanged skips repeats, so
     * Loaded switching to isLoading=true with the same content emits nothing.
     */
    override val stateSnapshots: Observable<PaymentMenuState>
        get() = store.state
            .map { state ->
                when (state) {
                    is PaymentMethodMapper.Loaded -> state.content
                    else -> PaymentMenuState()
                }
            }
            .distinctUntilChanged()

    /**
     * Empty maps to true, Loaded(content, false) maps to false, and Idle maps to false, so the
     * spinner stops after a failure.
     */
    override val loadingStates: Observable<Boolean>
        get() = store.state
            .map { state: PaymentMethodMapper ->
                state is PaymentMethodMapper.Empty
                        || state is PaymentMethodMapper.Loaded && state.isLoading
            }
            .distinctUntilChanged()

    /**
     * Select values go straight to the relay, and Submit starts a reload. Any other click throws
     * an IllegalStateException through error().
     */
    override fun onClick(clickEvent: RideItem) {
        when {
            clickEvent is MenuClick.Select -> actionSubject.accept(clickEvent.value)
            clickEvent is MenuClick.Submit -> store.change.accept(CreditCardChange.DeclineAction)
            else -> error("Unsupported event type: $clickEvent")
        }
    }

    /**
     * Logout starts the same reload as Submit.
     */
    override fun onLogout() {
        store.change.accept(CreditCardChange.DeclineAction)
    }
}
