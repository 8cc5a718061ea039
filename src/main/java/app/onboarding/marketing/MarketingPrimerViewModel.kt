/*
 * Runs a marketing choice through a Knot store. grant() or decline() moves the state from Idle to
 * Active with a request action, and the matching perform block calls
 * setInitialUserMarketingValuesAction with true or false. Success feeds back RetryAction, which
 * moves Active to FinalState and makes loadedStates emit. An error feeds back ResultAction
 * carrying the original change, which resets the state to Idle and lets the watch block publish a
 * PrimerEvent.
 */
package app.onboarding.marketing

import app.flow.attachLogging
import app.marketing.SetInitialUserMarketingValuesAction
import app.result.AppResp
import de.halfbit.knot.knot
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.Dispatchers
import mg.d
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asObservable
import Cf.e

class MarketingPrimerViewModel(
    private val setInitialUserMarketingValuesAction: SetInitialUserMarketingValuesAction
) : BaseViewModel() {

    /**
     * A PublishSubject keeps no history, so an event published before the UI subscribes to events
     * is lost.
     */
    private val eventSubject: io.reactivex.subjects.PublishSubject<PrimerEvent> = io.reactivex.subjects.PublishSubject.create()

    private val store = knot<DateStringRes, CreditCardChange, CreditCardAction> {
        attachLogging("MarketingPrimer")
        state { initial = DateStringRes.IdleState }
        changes {
            // The receiver is the current state, and each branch returns the next state, either
            // with an action attached by + or with none via only.
            reduce { change ->
                when (change) {
                    CreditCardChange.GrantAction -> when (this) {
                        DateStringRes.IdleState ->
                            DateStringRes.ActiveState + CreditCardAction.GrantRequest
                        // A second tap while a request is in flight keeps the state and starts no
                        // second call.
                        DateStringRes.ActiveState -> only
                        DateStringRes.FinalState -> unexpected(change)
                    }
                    CreditCardChange.DeclineAction -> when (this) {
                        DateStringRes.IdleState ->
                            DateStringRes.ActiveState + CreditCardAction.DeclineRequest
                        DateStringRes.ActiveState -> only
                        DateStringRes.FinalState -> unexpected(change)
                    }
                    CreditCardChange.RetryAction -> when (this) {
                        DateStringRes.IdleState -> unexpected(change)
                        // RetryAction is produced only by a successful save, so it ends the flow
                        // in FinalState.
                        DateStringRes.ActiveState -> DateStringRes.FinalState.only
                        DateStringRes.FinalState -> unexpected(change)
                    }
                    is CreditCardChange.ResultAction -> when (this) {
                        DateStringRes.IdleState -> unexpected(change)
                        // Going back to Idle lets the user choose again, and change.decision is
                        // the GrantAction or DeclineAction whose save failed.
                        DateStringRes.ActiveState ->
                            DateStringRes.IdleState + CreditCardAction.ResultRequest(
                                change.decision
                            )
                        DateStringRes.FinalState -> unexpected(change)
                    }
                }
            }
        }

        actions {
            perform<CreditCardAction.GrantRequest> {
                asFlow()
                    .map {
                        // The AppResp subtype returned by the action decides which change is fed
                        // back into the reducer.
                        when (setInitialUserMarketingValuesAction(true)) {
                            is AppResp.ErrorResponse -> CreditCardChange.ResultAction(
                                CreditCardChange.GrantAction
                            )
                            is AppResp.SuccessResponse -> CreditCardChange.RetryAction
                        }
                    }
                    .asObservable(Dispatchers.d())
            }
            perform<CreditCardAction.DeclineRequest> {
                asFlow()
                    .map {
                        when (setInitialUserMarketingValuesAction(false)) {
                            is AppResp.ErrorResponse -> CreditCardChange.ResultAction(
                                CreditCardChange.DeclineAction
                            )
                            is AppResp.SuccessResponse -> CreditCardChange.RetryAction
                        }
                    }
                    .asObservable(Dispatchers.d())
            }

            // Reports the decision that could not be stored back to the UI.
            watch<CreditCardAction.ResultRequest> {
                // Only GrantAction and DeclineAction are wrapped in ResultAction by the perform
                // blocks, so the else branch does nothing.
                when (it.decision) {
                    CreditCardChange.GrantAction -> eventSubject.onNext(PrimerEvent.Decision.Grant)
                    CreditCardChange.DeclineAction -> eventSubject.onNext(PrimerEvent.Decision.Decline)
                    else -> Unit
                }
            }
        }
    }.also { disposables += it }

    /**
     * Emits Unit whenever the state is FinalState, which only follows a successful save.
     */
    override val loadedStates = store.state.ofType<DateStringRes.FinalState>().map { Unit }

    override fun grant() {
        store.change.accept(CreditCardChange.GrantAction)
    }

    override fun decline() {
        store.change.accept(CreditCardChange.DeclineAction)
    }

    /**
     * Maps each event onto the same change as grant() or decline(), so a decision published on
     * events can be submitted again as a new attempt.
     */
    override fun handleEvent(event: PrimerEvent) {
        when (event) {
            PrimerEvent.Decision.Grant -> store.change.accept(CreditCardChange.GrantAction)
            PrimerEvent.Decision.Decline -> store.change.accept(CreditCardChange.DeclineAction)
        }
    }

    // False while a request is in flight.
    override val distinctStates =
        store.state.map { it != DateStringRes.ActiveState }
            .distinctUntilChanged()

    /**
     * Exposing the subject as a plain Observable lets callers subscribe without being able to push
     * events.
     */
    override val events: Observable<PrimerEvent> = eventSubject
}
