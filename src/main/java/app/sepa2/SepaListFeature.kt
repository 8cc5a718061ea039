/*
 * Drives a list screen of SEPA payment methods as a Knot state machine: changes, from outside or
 * from side effects, are reduced into SepaState, and the reducer emits actions that load, delete
 * or open the add-method screen. Loading starts when the knot is built, and its result arrives as
 * RetryAction.Loaded or RetryAction.Failed. A Ready state then carries an operation marker:
 * LoadingState holds the previous list during a delete, EmptyState marks a pending add screen, and
 * LoadedState means nothing is pending. Results the caller must see, a dismissal value or an error
 * message, leave through the sink as SepaEvent.
 */
package app.sepa2

import app.bootstrap.GetAddPaymentMethodScreenAction
import de.halfbit.knot3.Knot
import de.halfbit.knot3.knot
import text.ErrorMessage
import app.flow.attachLogging
import app.flow.flowPerform
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.flow.map
import com.dormeria.lib.payment.models.PaymentMethod
import result.Result as Result2

object SepaListFeature {
    /**
     * Builds a new knot on each call; that knot starts its own load and pushes its events into the
     * given sink.
     */
    fun create(
        actionListener: LogoutListener,
        screenProvider: GetAddPaymentMethodScreenAction,
        sink: Consumer<SepaEvent>
    ): Knot<SepaState, CreditCardChange> {
        return buildKnot(actionListener, screenProvider, sink)
    }

    private fun buildKnot(
        logoutListener: LogoutListener,
        screenAction: GetAddPaymentMethodScreenAction,
        sink: Consumer<SepaEvent>
    ): Knot<SepaState, CreditCardChange> {
        return knot<SepaState, CreditCardChange, CreditCardAction> {
            attachLogging("SepaList")

            state {
                initial = SepaState.Loading
            }

            // Loading starts as soon as the knot is created
            events {
                source {
                    // Observable.just emits one RetryAction, so the first load takes the same
                    // reducer path as a manual retry.
                    Observable.just(CreditCardChange.RetryAction)
                }
            }

            changes {
                reduce { change ->
                    when (change) {
                        CreditCardChange.RetryAction -> {
                            // Every state returns to Loading here, including Ready, so a retry
                            // drops the shown list until the load answers.
                            SepaState.Loading + CreditCardAction.ResultRequest
                        }
                        CreditCardChange.RetryAction.Failed -> {
                            SepaState.Failed.only
                        }
                        is CreditCardChange.RetryAction.Loaded -> {
                            // A reload while Ready replaces only the data fields and keeps the
                            // current operation marker.
                            if (this is SepaState.Ready) {
                                this.copy(userId = change.state.userId, supportEmail = change.state.supportEmail, sepas = change.state.sepas).only
                            } else {
                                SepaState.Ready(
                                    userId = change.state.userId,
                                    supportEmail = change.state.supportEmail,
                                    sepas = change.state.sepas
                                ).only
                            }
                        }
                        is CreditCardChange.DeclineAction -> {
                            if (this is SepaState.Ready) {
                                // Remove the entry right away and keep the old list to restore it on failure
                                val others = this.sepas.filter { it.id != change.method.id }
                                // Example: with the list [a, b, c], declining b shows [a, c] while
                                // LoadingState still holds [a, b, c].
                                this.copy(sepas = others, operation = PersonalDiscountsState.LoadingState(this.sepas)) +
                                    CreditCardAction.DeclineRequest(method = change.method)
                            } else {
                                unexpected(change)
                            }
                        }
                        CreditCardChange.DeclineAction.Done -> {
                            if (this is SepaState.Ready) {
                                // On success only the marker is cleared, and the filtered list
                                // stays as shown.
                                this.copy(operation = PersonalDiscountsState.LoadedState).only
                            } else {
                                unexpected(change)
                            }
                        }
                        is CreditCardChange.DeclineAction.Finished -> {
                            // Requires a pending delete; the list saved in LoadingState replaces
                            // the current one, so in the example above [a, b, c] comes back. A
                            // null error adds no ShowError action.
                            if (this is SepaState.Ready && this.operation is PersonalDiscountsState.LoadingState) {
                                val before = this.copy(
                                    sepas = (this.operation as PersonalDiscountsState.LoadingState).sepas,
                                    operation = PersonalDiscountsState.LoadedState)
                                before + change.error?.let { CreditCardAction.ShowError(it) }
                            } else {
                                unexpected(change)
                            }
                        }
                        CreditCardChange.ResultAction.Failed -> {
                            // Screen results are accepted only while the grant request is pending
                            // (EmptyState); the pending marker is cleared and the error is shown.
                            if (this is SepaState.Ready && this.operation is PersonalDiscountsState.EmptyState) {
                                this.copy(
                                    operation = PersonalDiscountsState.LoadedState
                                ) + CreditCardAction.ShowError(ErrorMessage.fromRes(resources.StringResources.sepa_dialog_creation_error))
                            } else {
                                unexpected(change)
                            }
                        }
                        is CreditCardChange.ResultAction.Success -> {
                            // The value returned by the screen leaves as a Dismissed action and so
                            // reaches the sink.
                            if (this is SepaState.Ready && this.operation is PersonalDiscountsState.EmptyState) {
                                this.copy(
                                    operation = PersonalDiscountsState.LoadedState
                                ) + CreditCardAction.Dismissed(change.value)
                            } else {
                                unexpected(change)
                            }
                        }
                        CreditCardChange.ResultAction -> {
                            // Because of this guard, a second ResultAction is ignored while the
                            // screen request is pending, so the screen is requested at most once
                            // at a time.
                            if (this is SepaState.Ready && this.operation !is PersonalDiscountsState.EmptyState) {
                                this.copy(
                                    operation = PersonalDiscountsState.EmptyState
                                ) + CreditCardAction.GrantRequest
                            } else {
                                // Outside Ready, or while the request is pending, the change
                                // leaves the state as it is and emits no action.
                                this.only
                            }
                        }
                    }
                }
            }

            actions {
                perform<CreditCardAction.ResultRequest> {
                    flatMap {
                        // flatMap keeps every emission of load(), so each LoadState becomes its
                        // own change.
                        logoutListener.load().map {
                            when (it) {
                                is LoadState.Success -> CreditCardChange.RetryAction.Loaded(
                                    state = it
                                )
                                LoadState.Failed -> CreditCardChange.RetryAction.Failed
                            }
                        }
                    }
                }

                perform<CreditCardAction.DeclineRequest> {
                    // delete yields a single Result2; a Failure passes its error to Finished so
                    // the reducer can restore the list.
                    flatMapSingle { action ->
                        logoutListener.delete(action.method.id).map {
                            when (it) {
                                is Result2.Failure -> CreditCardChange.DeclineAction.Finished(error = it.value.toError(), method = action.method)
                                is Result2.Success -> CreditCardChange.DeclineAction.Done
                            }
                        }
                    }
                }

                flowPerform<CreditCardAction.GrantRequest> {
                    map {
                        // Each GrantRequest shows the Sepa add screen once and maps its result to
                        // a ResultAction change, which clears the EmptyState marker.
                        when (val result = screenAction.show(GetAddPaymentMethodScreenAction.ScreenType.Sepa)) {
                            is Result2.Failure -> CreditCardChange.ResultAction.Failed
                            is Result2.Success -> CreditCardChange.ResultAction.Success(value = result.value)
                        }
                    }
                }

                // watch only forwards to the sink and feeds no change back into the knot.
                watch<CreditCardAction.Dismissed> {
                    sink.accept(SepaEvent.Dismissed(it.value))
                }

                // Both failed loads of the add screen and failed deletes reach the caller through
                // this path as Notified.
                watch<CreditCardAction.ShowError> {
                    sink.accept(SepaEvent.Notified(it.value))
                }
            }
        }
    }
}
