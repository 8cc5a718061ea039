/*
 * Builds the store for the screen that adds a payment method through a web page. The reducer
 * passes each Change through as state plus follow-up actions, and the actions block turns those
 * actions into side effects or, in one case, into new changes. LoadSelvaTecUrl leads to
 * DeclineRequest, whose handler fetches the URL and maps the result to OpenSelvaTecUrl or Error.
 * OpenSelvaTecUrl leads to GrantRequest, which hands the URL to dialogEvents. Only LoadingProgress
 * alters the state; back presses, errors and completion are forwarded as WebViewNavigation values
 * through actionRelay, and completion also clears the repository.
 */
package app.selvatec

import app.bootstrap.RepositoryClear
import app.flow.FlowDsl.Store
import app.flow.FlowDsl.StoreFactory
import app.flow.attachLogging
import app.flow.util.DialogEvents
import dg.ActionRelay
import dg.send
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import selvatec.form.SelvaTecUrlAction
import mg.Schedulers
import result.Result as Result2

fun create(
    actionRelay: @JvmSuppressWildcards ActionRelay,
    dialogEvents: @JvmSuppressWildcards DialogEvents,
    selvaTecUrlAction: SelvaTecUrlAction,
    repositoryClear: RepositoryClear
): Store<PaymentMethodState, Change> {
    return createScreen(actionRelay, dialogEvents, selvaTecUrlAction, repositoryClear)
}

/**
 * The when has no else branch, so every DrawerViewState subtype must be mapped here; a new subtype
 * needs its own branch.
 */
fun DrawerViewState.toPaymentMethodType(): SelvaTecUrlAction.PaymentMethodType {
    return when (this) {
        is DrawerViewState.Card -> SelvaTecUrlAction.PaymentMethodType.CARD
        is DrawerViewState.SepaDebit -> SelvaTecUrlAction.PaymentMethodType.SEPA_DEBIT
    }
}

private fun createScreen(
    actionRelay: ActionRelay,
    dialogEvents: DialogEvents,
    selvaTecUrlAction: SelvaTecUrlAction,
    repositoryClear: RepositoryClear
): Store<PaymentMethodState, Change> {
    return StoreFactory.build {
        attachLogging(this@build, "AddSelvaTecPaymentMethodViewModel")

        // Set up initial state
        state {
            initial(PaymentMethodState())
        }

        changes {
            reduce { state, changes ->
                when (val change = changes) {
                    is Change.LoadSelvaTecUrl -> {
                        // The state is left as is; the URL fetch happens later, when the
                        // DeclineRequest handler runs.
                        merge(
                            withState(state),
                            withAction(CreditCardAction.DeclineRequest(change.type))
                        )
                    }

                    is Change.OpenSelvaTecUrl -> {
                        merge(
                            withState(state),
                            withAction(CreditCardAction.GrantRequest(change.url))
                        )
                    }

                    is Change.LoadingProgress -> {
                        // This is the only branch that copies the state. The progress value is
                        // stored exactly as received, with no clamping.
                        withState(state.copy(progress = change.progress))
                    }

                    is Change.BackPressed -> {
                        // For example, if webViewCanGoBack is true, the action is
                        // UpdateState(CanGoBack), which the effect passes to actionRelay. The
                        // reducer does not navigate the web view itself.
                        withStateAndAction(
                            state,
                            CreditCardAction.UpdateState(
                                if (change.webViewCanGoBack) {
                                    WebViewNavigation.CanGoBack
                                } else {
                                    WebViewNavigation.CannotGoBack
                                }
                            )
                        )
                    }

                    is Change.Error -> {
                        merge(
                            withState(state),
                            withAction(CreditCardAction.UpdateState(WebViewNavigation.Failed(change.message)))
                        )
                    }

                    // Complete is a data object, so this branch matches by equality instead of an
                    // is check.
                    Change.Complete -> {
                        // Completion sends two actions. ResultRequest clears the repository, and
                        // UpdateState(Completed) is relayed to actionRelay.
                        merge(
                            withStateAndAction(state, CreditCardAction.ResultRequest),
                            withAction(CreditCardAction.UpdateState(WebViewNavigation.Completed))
                        )
                    }
                }
            }
        }

        actions {
            // These three effects run side effects only and emit no Change back into the reducer.
            effect<CreditCardAction.ResultRequest> { repositoryClear.clear() }
            effect<CreditCardAction.UpdateState> { actionRelay.send(it.state) }
            effect<CreditCardAction.GrantRequest> { dialogEvents.accept(it.url) }

            // This handler is the only one that feeds back into the reducer: each DeclineRequest
            // becomes exactly one Change.
            action<CreditCardAction.DeclineRequest> { perform ->
                perform.asFlow().map { action ->
                    val result = selvaTecUrlAction.fetchUrl(action.type)

                    // On failure, the error's message goes into Change.Error, which the reducer
                    // wraps in WebViewNavigation.Failed.
                    val change: Change = when (result) {
                        is Result2.Success -> Change.OpenSelvaTecUrl(result.value)
                        is Result2.Failure -> Change.Error(result.error.message)
                    }

                    change
                }.asObservable(Schedulers.main())
            }
        }
    }
}
