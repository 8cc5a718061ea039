/*
 * Adapts the ResultRequest stream into a Flow of changes by collecting it through a
 * LoadCreditDataCollector bound to the downstream collector, so requests are loaded one at a time.
 */
package credits

import creditdata.LoadInitialCreditDataAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadCreditDataFlow(
    private val source: Flow<CreditCardAction.ResultRequest>,
    private val loadInitialCreditDataAction: LoadInitialCreditDataAction
) : Flow<CreditCardChange> {
    override suspend fun collect(collector: FlowCollector<CreditCardChange>) {
        LoadCreditDataCollector(collector, loadInitialCreditDataAction)
            .apply { source.collect(this) }
    }
}
