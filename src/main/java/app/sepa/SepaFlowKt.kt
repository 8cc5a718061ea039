/*
 * Builds a knot flow for adding a SEPA payment method: a customer stream fills a Ready form, edits
 * update its fields, and Submit moves it through Preparing, Confirming, Saving and Saved. The
 * mapper functions at the end turn repository results into DateStringRes changes for the reducer.
 * Prepare and save actions call the repository, while confirm and error actions reach the view
 * through the sink as ViewEffect values.
 */
package app.sepa

import de.halfbit.knot3.Watcher
import de.halfbit.knot3.Knot
import de.halfbit.knot3.Effect
import Bf.knot
import io.reactivex.rxjava3.functions.Consumer
import resources.StringResources
import app.flow.attachLogging
import text.ErrorMessage
import app.payment.PaymentStrings
import Bf.a
import Bf.b
import Bf.c
import Bf.d
import Bf.f
import de.halfbit.knot3.KnotBuilder

/**
 * Public entry point that only forwards to buildFlow, so both must keep the same parameters.
 */
fun createFlow(
    repository: CreditCardChange,
    sink: Consumer<ViewEffect>,
): Knot<ViewState, DateStringRes> = buildFlow(
    repository = repository,
    sink = sink,
)

/**
 * Public wrapper over isActiveState that tells whether an operation is still in progress.
 */
fun isActive(state: CreditCardState): Boolean = isActiveState(state)

private fun buildFlow(
    repository: CreditCardChange,
    sink: Consumer<ViewEffect>,
): Knot<ViewState, DateStringRes> =
    knot {
        attachLogging(tag = "AddSepa")

        state { c(ViewState.Loading) }

        events {
            // Each customer result is passed through mapResult, so a success arrives as Loaded and
            // a failure arrives as an Error with the generic message.
            b {
                repository.observeCustomer().map { result -> mapResult(result) }
            }
        }

        changes {
            reduce { change ->
                val state = this
                // When a ready form gets an Error, its operation goes back to Idle. If the error
                // is null, as mapped from NetworkError, let yields null and no ShowError action is
                // built.
                when (change) {
                    is DateStringRes.Loaded -> when (state) {
                        is ViewState.Ready -> f(state, change)
                        // The first Loaded after Loading or Failed builds Ready from the result's
                        // name, email and company; iban is not taken from the result.
                        ViewState.Loading, ViewState.Failed -> a(
                            ViewState.Ready(
                                name = change.result.name,
                                email = change.result.email,
                                company = change.result.company,
                            ),
                        )
                    }
                    is DateStringRes.NameChanged ->
                        ensureLoaded(state, this@changes, change, CreditCardState.Idle) { ready ->
                            a(ready.copy(name = change.name))
                        }
                    is DateStringRes.EmailChanged ->
                        ensureLoaded(state, this@changes, change, CreditCardState.Idle) { ready ->
                            a(ready.copy(email = change.email))
                        }
                    is DateStringRes.IbanChanged ->
                        ensureLoaded(state, this@changes, change, CreditCardState.Idle, ) { ready ->
                            a(ready.copy(iban = change.iban))
                        }
                    // Once the form is ready, the fields are trimmed before PrepareSepa is built,
                    // so " x " becomes "x".
                    DateStringRes.Submit -> ensureEditable(state, this@changes, CreditCardState.Idle) { ready ->
                        d(
                            ready.copy(operation = CreditCardState.Preparing),
                            AddSepaAction.PrepareSepa(
                                name = ready.name.trim(),
                                email = ready.email.trim(),
                                iban = ready.iban.trim(),
                            ),
                        )
                    }
                    is DateStringRes.Submit.ConfirmRequested ->
                        ensureLoaded(state, this@changes, change, CreditCardState.Preparing) { ready ->
                            d(
                                ready.copy(operation = CreditCardState.Confirming),
                                AddSepaAction.ConfirmSepa(change.result.params),
                            )
                        }
                    is DateStringRes.SaveRequested ->
                        ensureLoaded(state, this@changes, change, CreditCardState.Confirming) { ready ->
                            d(
                                ready.copy(operation = CreditCardState.Saving),
                                AddSepaAction.SaveSepa(change.requestCode, change.data),
                            )
                        }
                    is DateStringRes.SaveRequested.SaveCompleted ->
                        ensureLoaded(state, this@changes, change, CreditCardState.Saving) { ready ->
                            a(ready.copy(operation = CreditCardState.Saved))
                        }
                    is DateStringRes.Error -> when (state) {
                        is ViewState.Ready -> d(
                            state.copy(operation = CreditCardState.Idle),
                            change.error?.let(AddSepaAction::ShowError),
                        )
                        // Before any customer has loaded, an Error turns the state into Failed and
                        // drops its message; a later Loaded still rebuilds Ready.
                        ViewState.Loading, ViewState.Failed -> a(ViewState.Failed)
                    }
                }
            }
        }

        actions {
            // switchMapSingle disposes a running request when a newer action of the same type
            // arrives, so only the latest result becomes a change.
            perform<AddSepaAction.PrepareSepa> {
                switchMapSingle { action ->
                    repository.prepareSepa(action.name, action.email, action.iban)
                        .map(::mapActionResult)
                }
            }
            perform<AddSepaAction.SaveSepa> {
                switchMapSingle { action ->
                    repository.saveSepa(action.requestCode, action.data).map(::mapPayResult)
                }
            }
            // Confirmation does not run here: the sink gets a RunBlock, and repository.confirmSepa
            // runs only when the receiver invokes that block with its scope.
            b(Watcher(AddSepaAction.ConfirmSepa::class.java) { action ->
                sink.accept(ViewEffect.RunBlock { scope -> repository.confirmSepa(scope, action.params) })
            })
            b(Watcher(AddSepaAction.ShowError::class.java) { action ->
                sink.accept(ViewEffect.ShowError(action.message))
            })
        }
    }

// Applies [block] to a ready state; in any other state the change is unexpected.
private fun ensureLoaded(
    state: ViewState,
    changes: KnotBuilder.ChangesBuilder<ViewState, DateStringRes, AddSepaAction>,
    change: DateStringRes,
    operation: CreditCardState,
    block: (ViewState.Ready) -> Effect<ViewState, AddSepaAction>,
): Effect<ViewState, AddSepaAction> = with(changes) {
    // with is inline, so this return exits ensureLoaded itself, and a non-Ready state goes to f
    // together with the change.
    val ready = state as? ViewState.Ready ?: return f(state, change)
    block(ready)
}

// Applies [block] to a ready state; any other state is kept as it is.
private fun ensureEditable(
    state: ViewState,
    changes: KnotBuilder.ChangesBuilder<ViewState, DateStringRes, AddSepaAction>,
    operation: CreditCardState,
    block: (ViewState.Ready) -> Effect<ViewState, AddSepaAction>,
): Effect<ViewState, AddSepaAction> = with(changes) {
    // A state that is not Ready is handed to a unchanged, so a Submit while Loading or Failed
    // never builds PrepareSepa.
    val ready = state as? ViewState.Ready ?: return a(state)
    block(ready)
}

/**
 * Preparing, Confirming and Saving give true; Idle and Saved give false.
 */
private fun isActiveState(state: CreditCardState): Boolean =
    state != CreditCardState.Idle && state != CreditCardState.Saved

private fun mapResult(result: CustomerResult): DateStringRes = when (result) {
    is CustomerResult.Success -> DateStringRes.Loaded(result)
    CustomerResult.Failure -> DateStringRes.Error(
        ErrorMessage.fromResource(StringResources.genericError),
    )
}

/**
 * An invalid IBAN gives the generic message, while a network error gives Error(null), which resets
 * the operation without any message.
 */
private fun mapActionResult(result: SepaConfirmResult): DateStringRes = when (result) {
    is SepaConfirmResult.Success -> DateStringRes.Submit.ConfirmRequested(result)
    InvalidIban -> DateStringRes.Error(
        ErrorMessage.fromResource(StringResources.genericError),
    )
    NetworkError -> DateStringRes.Error(null)
}

/**
 * Card-specific failures map to PaymentStrings messages; a network failure here still gets the
 * generic message, unlike in mapActionResult.
 */
private fun mapPayResult(result: SubmitResult): DateStringRes = when (result) {
    SubmitResult.Success -> DateStringRes.SaveRequested.SaveCompleted
    InvalidCardNumber -> DateStringRes.Error(
        ErrorMessage.fromResource(PaymentStrings.invalidCardNumber),
    )
    InvalidExpiry -> DateStringRes.Error(
        ErrorMessage.fromResource(PaymentStrings.invalidExpiry),
    )
    InvalidCvc -> DateStringRes.Error(
        ErrorMessage.fromResource(PaymentStrings.invalidCvc),
    )
    SubmitNetworkError -> DateStringRes.Error(
        ErrorMessage.fromResource(StringResources.genericError),
    )
}
