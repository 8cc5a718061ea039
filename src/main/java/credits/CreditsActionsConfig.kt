/*
 * Wires each credit-screen action to its handler. Purchase requests run through RxJava, and grant
 * requests go to the side-effect consumer. Data-load and payment-method requests are handled by
 * coroutine Flows, which turn each request into a CreditCardChange.
 */
package credits

import io.reactivex.rxjava3.functions.Consumer
import app.bootstrap.GetAddPaymentMethodScreenAction
import app.bootstrap.PurchaseServiceCreditsAction
import app.flow.flowPerform
import creditdata.LoadInitialCreditDataAction
import de.halfbit.knot3.ActionsBuilder

class CreditsActionsConfig(
    private val purchaseServiceCreditsAction: PurchaseServiceCreditsAction,
    private val sideEffects: Consumer<CreditsEffect>,
    private val loadInitialCreditDataAction: LoadInitialCreditDataAction,
    private val getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction
) : (ActionsBuilder<CreditCardChange, CreditCardAction>) -> Unit {

    override fun invoke(actions: ActionsBuilder<CreditCardChange, CreditCardAction>) {
        configureActions(actions)
    }

    private fun configureActions(actions: ActionsBuilder<CreditCardChange, CreditCardAction>) {
        // Each DeclineRequest starts a purchase through buildCreditsState. flatMapSingle does not
        // wait for an earlier purchase to finish, so results arrive in completion order.
        actions.perform<CreditCardAction.DeclineRequest> {
            flatMapSingle { buildCreditsState(purchaseServiceCreditsAction, it) }
        }
        // Produces no change, and this is where CreditsEffect values built in the reducer reach
        // sideEffects.
        actions.watch<CreditCardAction.GrantRequest> { sideEffects.accept(it.effect) }
        actions.flowPerform<CreditCardAction.ResultRequest> {
            LoadCreditDataFlow(this, loadInitialCreditDataAction)
        }
        actions.flowPerform<CreditCardAction.AddPaymentMethodRequest> {
            CreditCardFlow(this, getAddPaymentMethodScreenAction)
        }
    }
}
