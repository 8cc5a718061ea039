package app.paymentmethods

import app.bootstrap.FindPreferredPaymentMethodAction
import app.bootstrap.GetPaymentMethodTypesAction
import app.bootstrap.PaymentMethodStream
import payment.PaymentChannel.TICKETING_PRODUCT
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class PaymentMethodsInteractor(
    private val getPaymentMethodTypesAction: GetPaymentMethodTypesAction,
    private val streamPaymentMethodsAction: PaymentMethodStream,
    private val findPreferredPaymentMethodAction: FindPreferredPaymentMethodAction
) : PaymentMethodsProvider {

    /**
     * The types are fetched once for each collection, and every emission of stored methods is
     * filtered to those types. With no preferred match the first method is used; with none at all
     * there is no preferred method.
     */
    override fun paymentMethodsFlow() = combine(
        flowOf(Unit).map { getPaymentMethodTypesAction.invoke(TICKETING_PRODUCT) },
        streamPaymentMethodsAction.invoke()
    ) { paymentMethodTypes, paymentMethods ->
        paymentMethods.filter { paymentMethodTypes.contains(it.type) }.let { paymentMethods ->
            PaymentMethodsProvider.Result(
                paymentMethods = paymentMethods,
                preferredPaymentMethod = findPreferredPaymentMethodAction.invoke(
                    paymentMethods
                ) ?: paymentMethods.firstOrNull()
            )
        }
    }
}
