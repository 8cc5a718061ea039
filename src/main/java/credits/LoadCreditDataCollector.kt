/*
 * Turns each ResultRequest into one change and emits it to the downstream collector. It loads the
 * initial credit data, then emits Loaded with its packages and criteria on success, or LoadFailed
 * with the error message on failure.
 */
package credits

import creditdata.LoadInitialCreditDataAction
import kotlinx.coroutines.flow.FlowCollector
import result.Result as Result2

class LoadCreditDataCollector(
    private val collector: FlowCollector<CreditCardChange>,
    private val loadInitialCreditDataAction: LoadInitialCreditDataAction
) : FlowCollector<CreditCardAction.ResultRequest> {
    override suspend fun emit(value: CreditCardAction.ResultRequest) {
        val change = when (val response = loadInitialCreditDataAction.load()) {
            is Result2.Success -> CreditCardChange.ResultAction.Loaded(
                packages = response.value.packages,
                criteria = response.value.criteria
            )
            is Result2.Failure -> CreditCardChange.ResultAction.LoadFailed(
                response.value.errorMessage
            )
        }
        collector.emit(change)
    }
}
