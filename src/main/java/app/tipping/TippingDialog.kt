/*
 * Builds the Knot state machine that drives the tipping dialog. A Submitted change moves Idle to
 * Loading and emits GrantRequest, whose fetch comes back as TipOptions or FetchError. TipOptions
 * produce the Loaded state, which every later user change edits. Presented sends a ResultRequest
 * to the tip creator, whose outcome returns as Presented.Shown or Presented.Failed. Other action
 * handlers only forward events to the relay, and a change that the current state doesn't list is
 * passed to unexpected.
 */
package app.tipping

import app.bootstrap.FetchResult
import app.bootstrap.TipCreation
import app.flow.attachLogging
import result.Result
import de.halfbit.knot3.Knot
import de.halfbit.knot3.knot
import text.ErrorMessage
import dg.ActionRelay
import dg.invoke
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import payment.Money
import resources.StringResources
import tips.TipFetcher
import optional.optional
import java.util.Optional

/**
 * Each call builds a new Knot that starts in Idle.
 */
fun tippingDialog(relay: ActionRelay, tipFetcher: TipFetcher,
                  tipCreator: TipCreation): Knot<CreditCardState, CreditCardChange> {
    return store(relay, tipFetcher, tipCreator)
}

// Amount of the preset tip that is chosen, or the custom amount when none is
fun tipValue(state: CreditCardState.Loaded): Money {
    // The preset choice wins over selectedTip: GrantAction zeroes selectedTip when a preset is
    // picked, and ResultAction sets the choice back to None.
    return when(state.tipChoice) {
        TipChoice.First -> state.firstTip
        TipChoice.Second -> state.secondTip
        TipChoice.Third -> state.thirdTip
        TipChoice.None -> state.selectedTip
    }
}

private fun store(relay: ActionRelay, tipFetcher: TipFetcher,
                  tipCreator: TipCreation): Knot<CreditCardState, CreditCardChange> {
    return knot<CreditCardState, CreditCardChange, CreditCardAction> {
        attachLogging("TippingDialog")
        state {
            initial = CreditCardState.Idle
        }
        changes {
            reduce { change ->
                when(val state = this) {
                    is CreditCardState.Idle -> when(change) {
                        is CreditCardChange.Submitted ->
                            CreditCardState.Loading(change.id) + CreditCardAction.GrantRequest
                        else -> unexpected(change)
                    }
                    is CreditCardState.Loading -> when(change) {
                        is TipOptions -> {
                            // The zero starting tip takes its currency from the fetched minimum,
                            // so all the amounts share one currency.
                            val currency = change.amounts.minimum.currency
                            // Uses the preferred method from the fetch, else the first in the
                            // list, else null when both are absent.
                            val initial = change.paymentMethod ?: change.paymentMethods.getOrNull(0)
                            // Loaded starts with a zero custom tip and no preset chosen, so the
                            // user must pick or type an amount.
                            CreditCardState.Loaded(
                                state.id, Money(0, currency), change.amounts.minimum,
                                change.amounts.maximum, change.amounts.first, change.amounts.second,
                                change.amounts.third, paymentMethod = initial,
                                paymentMethods = change.paymentMethods
                            ).only
                        }
                        is FetchError -> state + CreditCardAction.ErrorRequest(
                            ErrorMessage.of(
                                StringResources.genericError
                            )
                        )
                        else -> unexpected(change)
                    }
                    is CreditCardState.Loaded -> when(change) {
                        is CreditCardChange.Presented -> when {
                            // A custom tip below the minimum sends no request and leaves the state
                            // unchanged. For example, with minTip 200 and selectedTip 0, nothing
                            // happens.
                            state.tipChoice == TipChoice.None &&
                                state.selectedTip.amount < state.minTip.amount -> {
                                state.only
                            }
                            else -> state.copy(isLoading = true) + CreditCardAction.ResultRequest(
                                change.fragment, state.id, tipValue(state), state.paymentMethod!!
                            )
                        }
                        is CreditCardChange.ShowList ->
                            state + CreditCardAction.ListRequest(state.paymentMethods)
                        is CreditCardChange.DeclineAction -> {
                            // Only the payment method is replaced; the tip, the choice and any
                            // error stay as they are.
                            state.copy(paymentMethod = change.method).only
                        }
                        is CreditCardChange.ResultAction -> when {
                            // An amount equal to the current custom tip is ignored. The choice,
                            // the error and isSubmitting keep their values even while a preset is
                            // selected.
                            change.amount == state.selectedTip.amount -> state.only
                            else -> {
                                val amount = change.amount
                                val value = Money(amount, state.selectedTip.currency)
                                val error = when {
                                    // Zero is never flagged. With minTip 200, an amount of 150
                                    // gives BelowMin(minTip), while 0 gives no error; the minimum
                                    // is checked before the maximum.
                                    change.amount != 0 && change.amount < state.minTip.amount -> {
                                        DrawerViewState.BelowMin(state.minTip).optional()
                                    }
                                    // The maximum applies only when maxTip is set. With maxTip
                                    // 5000, an amount of 6000 gives AboveMax(maxTip).
                                    state.maxTip != null && change.amount != 0 &&
                                        change.amount > state.maxTip.amount -> {
                                        DrawerViewState.AboveMax(state.maxTip).optional()
                                    }
                                    else -> Optional.empty()
                                }
                                // Any new amount switches to the custom tip, even one that carries
                                // an error, and clears isSubmitting.
                                state.copy(
                                    selectedTip = value, tipChoice = TipChoice.None,
                                    error = error, isSubmitting = false
                                ).only
                            }
                        }
                        is CreditCardChange.GrantAction -> state.copy(
                            selectedTip = Money(0, state.selectedTip.currency),
                            tipChoice = change.choice, error = Optional.empty(),
                            isSubmitting = true
                        ).only
                        is CreditCardChange.Presented.Failed -> {
                            // A failure without an error, as from ConnectivityError, falls back to
                            // the generic message; clearing isLoading lets the user try again.
                            val error = change.error ?: ErrorMessage.of(StringResources.genericError)
                            state.copy(isLoading = false) + CreditCardAction.ErrorRequest(error)
                        }
                        is CreditCardChange.Presented.Shown -> {
                            // On success isLoading stays true, and DeclineRequest(true) is relayed
                            // as a DeclinedEvent.
                            state + CreditCardAction.DeclineRequest(true)
                        }
                        is CreditCardChange.RetryAction -> {
                            state.copy(isSubmitting = false).only
                        }
                        else -> unexpected(change)
                    }
                }
            }
        }
        actions {
            // Watch handlers only forward to the relay and feed no change back into the reducer.
            watch<CreditCardAction.ListRequest> {
                relay(ListEvent(it.paymentMethods))
            }
            perform<CreditCardAction.ResultRequest> {
                // Each request runs one create call, and its FetchResult is mapped to a Presented
                // change for the reducer.
                flatMapSingle { request ->
                    tipCreator.create(
                        request.fragment, request.paymentMethod,
                        request.money.amount, request.id
                    ).map {
                        when (it) {
                            is FetchResult.Success -> CreditCardChange.Presented.Shown
                            FetchResult.ConnectivityError -> CreditCardChange.Presented.Failed()
                            is FetchResult.UnknownError -> CreditCardChange.Presented.Failed(it.error)
                        }
                    }
                }
            }
            perform<CreditCardAction.GrantRequest> {
                // Each GrantRequest fetches once, and the work runs on the IO dispatcher. The
                // requests are listened to at once (unconfined), so the one the dialog sends as it
                // opens isn't lost before an IO thread starts listening.
                asFlow().map {
                    // Only the fetch itself moves to the IO dispatcher; the mapping to a change
                    // happens where the flow is collected.
                    when (val result = withContext(Dispatchers.IO) { tipFetcher.fetch() }) {
                        is Result.Failure -> FetchError(result.value.error)
                        is Result.Success -> TipOptions(
                            result.value.tips, result.value.paymentMethod,
                            result.value.paymentMethods
                        )
                    }
                }.asObservable(Dispatchers.Unconfined)
            }
            // Errors from FetchError and Presented.Failed both reach the relay as ErrorState.
            watch<CreditCardAction.ErrorRequest> { relay(ErrorState(it.error)) }
            watch<CreditCardAction.DeclineRequest> { relay(DeclinedEvent(it.declined)) }
        }
    }
}
