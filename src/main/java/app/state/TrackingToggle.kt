/*
 * Adds a server-backed on/off toggle to a Knot over CreditCardState. A Checked change stores a
 * pending request in the loaded details and emits a Request action. The binding runs that action
 * through setTracking, and the outcome comes back as a Success or Failure change. Both of those
 * reducers compare the carried action by identity with the pending one, so outcomes of replaced
 * requests leave state untouched.
 */
package app.state

import dispatch.FlowContexts
import app.flow.Feature
import interop.toFlow
import interop.toObservable
import knot.ActionBinding
import knot.ActionsBuilder
import knot.Knot
import knot.PrimeBuilder.ChangesBuilder
import knot.ReduceResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.Result as Result2
import reactive.Observable
import screen.CreditCardAction
import screen.CreditCardDetails
import screen.CreditCardState
import screen.Decline
import text.ErrorMessage
import usecase.PromoCodeRedeemSource

/**
 * Nothing here is reduced or performed until register has been called on the knot.
 */
class TrackingToggle(private val setUserTrackingAction: PromoCodeRedeemSource) : Feature<Knot> {
    override fun register(knot: Knot) {
        knot.registerPrime {
            changes(ChangesReducer)
            actions(ActionBinder(this@TrackingToggle))
        }
    }

    sealed class ToggleChange {
        data class Checked(val on: Boolean) : ToggleChange()
        /**
         * Success and Failure keep the exact Request instance they answer, which is what the
         * reducers match on.
         */
        data class Success(val version: Int, val on: Boolean, val action: CreditCardAction.Request) : ToggleChange()
        data class Failure(val message: ErrorMessage?, val action: CreditCardAction.Request) : ToggleChange()
    }

    private object ChangesReducer : (ChangesBuilder) -> Unit {
        override fun invoke(changes: ChangesBuilder) = changes.registerChanges()

        private fun ChangesBuilder.registerChanges() {
            reduce(ToggleChange.Checked::class, CheckedReducer(this))
            reduce(ToggleChange.Success::class, SuccessReducer(this))
            reduce(ToggleChange.Failure::class, FailureReducer(this))
        }
    }

    private class CheckedReducer(
        private val scope: ChangesBuilder
    ) : (CreditCardState, ToggleChange.Checked) -> ReduceResult {
        override fun invoke(state: CreditCardState, change: ToggleChange.Checked): ReduceResult {
            // States other than Loaded pass through unchanged and emit no action.
            return when (state) {
                is CreditCardState.Loaded -> {
                    // A loaded state without details is handed to scope.fail instead of being
                    // toggled.
                    val details = state.details ?: scope.fail(state, change)
                    // The pending value, or the confirmed one when nothing is pending, is compared;
                    // a pending request for the other value is replaced below.
                    if ((details.request?.action?.on ?: details.on) == change.on) {
                        scope.keep(state)
                    } else {
                        // The action carries the state's current version: at version 3, checking
                        // on gives Request(3, true), and this same instance is stored as pending
                        // and emitted.
                        val action = CreditCardAction.Request(state.version, change.on)
                        val request = CreditCardDetails.Request(change.on, action)
                        scope.update(state.copy(details = details.copy(request = request)), action)
                    }
                }
                else -> ReduceResult.WithAction(state, null)
            }
        }
    }

    private class SuccessReducer(private val scope: ChangesBuilder) : (CreditCardState, ToggleChange.Success) -> ReduceResult {
        override fun invoke(state: CreditCardState, change: ToggleChange.Success): ReduceResult {
            val action = change.action
            return when (state) {
                is CreditCardState.Loaded -> {
                    val details = state.details
                    val currentAction = details?.request?.action
                    // A result only applies while its own request is still the pending one.
                    if (action === currentAction) {
                        // The non-null assertion holds because change.action is never null, so
                        // identity with currentAction implies details and its request exist.
                        val newDetails = details!!.copy(on = change.on, request = null)
                        // The version comes from the result, not the request, so the returned
                        // version replaces the local one.
                        scope.keep(state.copy(version = change.version, details = newDetails))
                    } else {
                        // A result for a replaced request, or one arriving with nothing pending,
                        // changes nothing.
                        scope.keep(state)
                    }
                }
                else -> ReduceResult.WithAction(state, null)
            }
        }
    }

    private class FailureReducer(private val scope: ChangesBuilder) : (CreditCardState, ToggleChange.Failure) -> ReduceResult {
        override fun invoke(state: CreditCardState, change: ToggleChange.Failure): ReduceResult {
            return when (state) {
                is CreditCardState.Loaded -> {
                    val details = state.details
                    val currentAction = details?.request?.action
                    // This uses the same identity rule as SuccessReducer, so a failure of a
                    // superseded request is ignored.
                    if (change.action === currentAction) {
                        // Clearing the request leaves details.on at its last confirmed value, so
                        // the toggle shows the old setting again.
                        val newDetails = details!!.copy(request = null)
                        // With a null message no decline action is emitted, only the cleared
                        // state.
                        val declined = change.message?.let { PersonalDiscountSource.toAction(Decline.Message(it)) }
                        scope.update(state.copy(details = newDetails), declined)
                    } else {
                        scope.keep(state)
                    }
                }
                else -> ReduceResult.WithAction(state, null)
            }
        }
    }

    private class ActionBinder(private val tracking: TrackingToggle) : (ActionsBuilder) -> Unit {
        override fun invoke(actions: ActionsBuilder) {
            // Only CreditCardAction.Request actions are bound to the performer.
            actions.bind(ActionBinding(
                    CreditCardAction.Request::class.java,
                    ActionPerformer(ActionFlowMapper(tracking))
            ))
        }
    }

    private class ActionFlowMapper(private val tracking: TrackingToggle) : (Flow<Any>) -> Flow<Any> {
        override fun invoke(flow: Flow<Any>): Flow<Any> = perform(flow)

        private fun perform(flow: Flow<Any>): Flow<Any> = ActionFlow(flow, tracking)
    }

    private class ActionFlow(
        private val source: Flow<Any>,
        private val tracking: TrackingToggle
    ) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            source.collect(ActionCollector(collector, tracking))
        }
    }

    private class ActionCollector(
        private val collector: FlowCollector<Any>,
        private val tracking: TrackingToggle
    ) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // The cast relies on the binding delivering only Request values; any other value
            // throws ClassCastException.
            val action = value as CreditCardAction.Request
            // Each action is handled in turn: the next upstream value is not collected until this
            // call and its emit return.
            val result = tracking.setUserTrackingAction.setTracking(action.version, action.on)
            // The Success change takes version and on from the result value, and Failure takes its
            // error; both keep the original action for matching.
            val change = when (result) {
                is Result2.Success -> result.value.run { ToggleChange.Success(version, on, action) }
                is Result2.Failure -> result.value.run { ToggleChange.Failure(error, action) }
            }
            collector.emit(change)
        }
    }

    private class ActionPerformer(
        private val mapper: (Flow<Any>) -> Flow<Any>
    ) : (Observable<Any>) -> Observable<Any> {
        override fun invoke(observable: Observable<Any>): Observable<Any> = performAction(observable)

        private fun performAction(observable: Observable<Any>): Observable<Any> =
                mapper(observable.toFlow()).toObservable(FlowContexts.io())
    }
}
