/*
 * Collects the payment methods usable on a channel and picks a preferred one. setupPayment loads
 * the saved methods and fetches the channel's allowed types at the same time. It keeps only
 * methods whose type is allowed and hands that filtered list to findPreferredPaymentMethodAction.
 */
package app.bootstrap

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import payment.PaymentChannel
import errors.ApiError
import result.Result as Result2

class PreferredPaymentMethods(
    private val getPaymentMethodTypesAction: GetPaymentMethodTypesAction,
    private val getPaymentMethodsAction: BootstrapLoader,
    private val findPreferredPaymentMethodAction: FindPreferredPaymentMethodAction
) : PaymentSetupProvider {

    override suspend fun setupPayment(channel: PaymentChannel): Result2<PaymentSetupProvider.PaymentSetup, ApiError> = coroutineScope {
        val paymentMethodsResult = async { getPaymentMethodsAction.load() }
        val availablePaymentMethodTypes = async { getPaymentMethodTypesAction.fetch(channel) }

        // A load failure is returned as is without reading the types, but coroutineScope still
        // waits for the pending type fetch to finish before setupPayment returns.
        when (val result = paymentMethodsResult.await()) {
            is Result2.Failure -> result
            is Result2.Success -> {
                val paymentMethods = result.value
                val availableTypes = availablePaymentMethodTypes.await()
                // If no types are allowed, the list is empty and the preferred method is looked up
                // in an empty list.
                val availablePaymentMethods = paymentMethods.filter { method -> method.type in availableTypes }
                Result2.Success(
                    PaymentSetupProvider.PaymentSetup(
                        paymentMethods = availablePaymentMethods,
                        preferredPaymentMethod = findPreferredPaymentMethodAction.find(availablePaymentMethods)
                    )
                )
            }
        }
    }
}
