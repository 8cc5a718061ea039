/*
 * Lists the payment methods usable for personal discounts: it fetches the allowed types for the
 * PERSONAL_DISCOUNT channel, loads all payment methods from the bootstrap loader, and keeps those
 * whose type is allowed.
 */
package feature.discount

import app.bootstrap.BootstrapLoader
import app.bootstrap.GetPaymentMethodTypesAction
import app.payment.PaymentChannel
import app.payment.PaymentMethod
import result.Result as Result2

internal class PaymentMethodsFilter(
    private val getPaymentMethodTypesAction: GetPaymentMethodTypesAction,
    private val getPaymentMethodsAction: BootstrapLoader,
) : GetPersonalDiscountPaymentMethodsAction {

    override suspend fun getAvailablePaymentMethods(): List<PaymentMethod> {
        val availablePaymentMethodTypes = getPaymentMethodTypesAction.getPaymentMethodTypes(PaymentChannel.PERSONAL_DISCOUNT)
        // A failed load becomes an empty list, so the caller gets no methods rather than an error.
        val paymentMethods: List<PaymentMethod> = when (val paymentMethodsResult = getPaymentMethodsAction.getPaymentMethods()) {
            is Result2.Success -> paymentMethodsResult.value
            is Result2.Failure -> emptyList()
        }

        return paymentMethods.filter {
            availablePaymentMethodTypes.contains(it.type)
        }
    }
}
