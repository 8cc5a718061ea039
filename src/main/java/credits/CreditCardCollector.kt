/*
 * Turns each add-payment-method request into exactly one CreditCardChange. It loads the
 * credit-card payment screen action, then emits to the downstream collector that CreditCardFlow
 * supplies. On success it emits PaymentMethodAdded with the loaded value, and on failure it emits
 * PaymentMethodRequested.
 */
package credits

import app.bootstrap.GetAddPaymentMethodScreenAction
import app.bootstrap.GetAddPaymentMethodScreenAction.PaymentType
import kotlinx.coroutines.flow.FlowCollector
import result.Result as Result2

class CreditCardCollector(
    private val collector: FlowCollector<CreditCardChange>,
    private val getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction
) : FlowCollector<CreditCardAction.AddPaymentMethodRequest> {
    override suspend fun emit(value: CreditCardAction.AddPaymentMethodRequest) {
        // The request value itself is not read, so every request loads with
        // PaymentType.CreditCard.
        val change = when (
            val response =
                getAddPaymentMethodScreenAction.load(PaymentType.CreditCard)
        ) {
            is Result2.Success -> CreditCardChange.PaymentMethodChange.PaymentMethodAdded(
                response.value
            )
            is Result2.Failure -> CreditCardChange.PaymentMethodChange.PaymentMethodRequested
        }
        collector.emit(change)
    }
}
