/*
 * Adapts a stream of add-payment-method requests into a Flow of changes by collecting the source
 * through a CreditCardCollector bound to the downstream collector.
 */
package credits

import app.bootstrap.GetAddPaymentMethodScreenAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CreditCardFlow(
    private val source: Flow<CreditCardAction.AddPaymentMethodRequest>,
    private val getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction
) : Flow<CreditCardChange> {
    override suspend fun collect(collector: FlowCollector<CreditCardChange>) {
        // Each request is loaded and its change emitted before the source delivers the next one,
        // because emit suspends.
        CreditCardCollector(collector, getAddPaymentMethodScreenAction)
            .apply { source.collect(this) }
    }
}
