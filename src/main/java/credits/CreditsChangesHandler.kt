/*
 * Reduces every CreditCardChange into a new CreditsState plus at most one follow-up
 * CreditCardAction. Loading starts from ResultAction, which clears selection and criteria and
 * requests data, and the result comes back as Loaded or LoadFailed. Confirmation either issues a
 * purchase effect or, when there are no criteria, asks for a payment method whose outcome returns
 * as a PaymentMethodChange. UI effects never run here: they are wrapped in GrantRequest, which the
 * actions config hands to the side-effect consumer.
 */
package credits

import app.log.LogLevel
import app.log.Logger
import resources.StringResources
import credits.CreditCardAction.AddPaymentMethodRequest
import credits.CreditCardAction.DeclineRequest
import credits.CreditCardAction.GrantRequest
import credits.CreditCardAction.ResultRequest
import credits.CreditCardChange.DeclineAction
import credits.CreditCardChange.GrantAction
import credits.CreditCardChange.PaymentMethodChange
import credits.CreditCardChange.ResultAction
import credits.CreditCardChange.RetryAction
import de.halfbit.knot3.Effect
import de.halfbit.knot3.KnotBuilder.ChangesBuilder
import text.ErrorMessage

object CreditsChangesHandler : (ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>) -> Unit {
    override fun invoke(changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>) {
        changes.reduce { change ->
            when (change) {
                ResultAction -> resetAndRetry(this, changes)
                is ResultAction.Loaded -> onCreditPackagesLoaded(this, changes, change)
                is ResultAction.LoadFailed -> onLoadResult(changes, change)
                is RetryAction -> updateCredits(this, changes, change)
                GrantAction -> onCreditsConfirmed(this, changes)
                is DeclineAction -> setPurchaseLoading(this, changes, change)
                DeclineAction.Completed -> markCompleted(this, changes)
                is DeclineAction.PurchaseFailed -> setPurchaseResult(this, changes, change)
                is PaymentMethodChange.PaymentMethodAdded -> onPaymentMethodResult(this, changes, change)
                PaymentMethodChange.PaymentMethodRequested -> showErrorMessage(this, changes)
                PaymentMethodChange.PaymentMethodCancelled -> showGenericError(this, changes)
            }
        }
    }

    /**
     * Discards the current state in favour of a fresh default CreditsState. A ShowError grant is
     * attached only when the failure carries an error.
     */
    private fun onLoadResult(
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>,
        change: ResultAction.LoadFailed
    ) = with(changes) { CreditsState() + change.error?.let { GrantRequest(CreditsEffect.ShowError(it)) } }

    /**
     * Keeps loadState and the other fields but clears selection and criteria, so no stale package
     * stays selected while the new load runs.
     */
    private fun resetAndRetry(
        state: CreditsState,
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>
    ) = with(changes) { state.copy(selection = Selection.Unselected, criteria = Ratings.Cleared) + ResultRequest }

    private fun updateCredits(
        state: CreditsState,
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>,
        change: RetryAction
    ) = with(changes) {
        val selection = state.selection
        // A retry choice is only valid once packages are loaded. unexpected does not return, so
        // the copy below can rely on selection being Packages.
        if (selection !is Selection.Packages) state.unexpected(change)
        state.copy(selection = selection.copy(selected = change.selected)).only
    }

    /**
     * A successful purchase sets loadState to Completed and passes a PurchaseCompleted effect to
     * the side-effect consumer.
     */
    private fun markCompleted(
        state: CreditsState,
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>
    ) = with(changes) { state.copy(loadState = LoadState.Completed) + GrantRequest(CreditsEffect.PurchaseCompleted) }

    private fun setPurchaseResult(
        state: CreditsState,
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>,
        change: DeclineAction.PurchaseFailed
    ) = with(changes) {
        // A failed purchase returns loadState to None and shows the error that ScreenStateMapper
        // chose.
        state.copy(
            loadState = LoadState.None
        ) + GrantRequest(CreditsEffect.ShowError(change.error))
    }

    private fun setPurchaseLoading(
        state: CreditsState,
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>,
        change: DeclineAction
    ) = with(changes) {
        // Marks the purchase as loading and forwards the id, offer, payment method and host
        // fragment unchanged as a DeclineRequest, which the actions config turns into the purchase
        // call.
        state.copy(
            loadState = LoadState.Loading
        ) + DeclineRequest(change.id, change.offer, change.paymentMethod, change.hostFragment)
    }

    private fun showGenericError(
        state: CreditsState,
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>
    ) = with(changes) {
        // Reached for a cancelled payment method; the state is unchanged and the no-connection
        // message is shown.
        state + GrantRequest(
            CreditsEffect.ShowError(
                ErrorMessage.create(StringResources.errorNoConnection)
            )
        )
    }

    /**
     * Leaves the state unchanged and passes the loaded input on as a SubmitPaymentMethod effect.
     */
    private fun onPaymentMethodResult(
        state: CreditsState,
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>,
        change: PaymentMethodChange.PaymentMethodAdded
    ) = with(changes) { state + GrantRequest(CreditsEffect.SubmitPaymentMethod(change.input)) }

    private fun showErrorMessage(
        state: CreditsState,
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>
    ) = with(changes) {
        // Reached when loading the payment screen action fails; the state is unchanged and the
        // generic error is shown.
        state +
            GrantRequest(CreditsEffect.ShowError(ErrorMessage.create(StringResources.errorGeneric)))
    }

    private fun onCreditsConfirmed(
        state: CreditsState,
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>
    ) = with(changes) {
        val selection = state.selection
        val criteria = state.criteria
        // Branches are tried in order. Selected criteria without loaded packages, or Cleared
        // criteria, fall through to else and change nothing. Because the Unselected branch
        // switches criteria to Cleared, a second confirmation while a payment method is being
        // requested does nothing.
        when {
            // A purchase needs both a loaded package list and selected criteria; the selected
            // package and the criteria items go into the PurchaseCredits effect.
            selection is Selection.Packages && criteria is Ratings.Selected ->
                state + GrantRequest(
                    CreditsEffect.PurchaseCredits(
                        selection.selected,
                        criteria.items
                    )
                )
            // Nothing to pay with yet: ask for a payment method first
            criteria is Ratings.Unselected -> state.copy(criteria = Ratings.Cleared) + AddPaymentMethodRequest
            else -> state.only
        }
    }

    private fun onCreditPackagesLoaded(
        state: CreditsState,
        changes: ChangesBuilder<CreditsState, CreditCardChange, CreditCardAction>,
        change: ResultAction.Loaded
    ): Effect<CreditsState, CreditCardAction> {
        // Sorts by fixed cost ascending, so the cheapest package becomes the default selection
        // below. Example: costs 5, 2, 9 sort to 2, 5, 9, and the package costing 2 is selected.
        val packages = change.packages.sortedBy { it.cost.toFixed() }
        // An empty criteria list counts as Unselected, which later makes confirmation ask for a
        // payment method.
        val criteria = when {
            change.criteria.isEmpty() -> Ratings.Unselected
            else -> Ratings.Selected(change.criteria)
        }

        // With no packages there is nothing to select, so selection becomes Empty, loading is
        // cleared and a no-packages error is shown.
        if (packages.isEmpty()) {
            if (Logger.isLoggable(LogLevel.INFO)) {
                Logger.info(state, "Empty list of credit packages loaded")
            }

            return with(changes) {
                state.copy(selection = Selection.Empty, criteria = criteria, loadState = LoadState.None) + GrantRequest(
                    CreditsEffect.ShowError(
                        ErrorMessage.create(R.string.creditchanges_error_no_packages)
                    )
                )
            }
        }

        // This branch leaves loadState untouched and issues no action.
        val selection = Selection.Packages(packages, packages.first())
        val newState = state.copy(selection = selection, criteria = criteria)
        return with(changes) { newState.only }
    }
}
