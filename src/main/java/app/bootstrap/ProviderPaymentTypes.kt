package app.bootstrap

import com.dormeria.lib.api.models.ApiBootstrapResponse
import com.dormeria.lib.api.models.ApiProvider
import payment.PaymentChannel
import payment.paymentMethodTypes
import paymentdata.PaymentMethodData
import paymentmethods.PaymentMethod

fun ApiBootstrapResponse.provider(): ApiProvider = provider

fun ApiProvider.serviceProvider(): ApiProvider.PaymentServiceProvider = psp

/** The channel's payment method types, with "what the payment service provides" read as that service. */
fun ApiProvider.filterProviderSets(channel: PaymentChannel): List<PaymentMethodData> =
    paymentMethodTypes(channel).map { type ->
        if (type != PaymentMethodData.PSP_PROVIDED) {
            type
        } else when (psp) {
            ApiProvider.PaymentServiceProvider.STRIPE -> PaymentMethodData.STRIPE
            ApiProvider.PaymentServiceProvider.SELVATEC -> PaymentMethodData.SELVATEC
            ApiProvider.PaymentServiceProvider.NONE -> PaymentMethodData.UNSUPPORTED
        }
    }

/** The payment methods a type offers: none for a type the app doesn't support. */
fun PaymentMethodData.paymentMethodsOf(): List<PaymentMethodData> =
    if (this == PaymentMethodData.UNSUPPORTED) emptyList() else listOf(this)

/** The provider's payment method types for rides, each as its payment service resolves it. */
class ProviderPaymentMethods(val types: List<PaymentMethodData>) {
    /** Whether the provider takes any payment method the app supports for rides at all. */
    fun isEnabled(): Boolean = types.any { it != PaymentMethodData.UNSUPPORTED }
}

fun ApiProvider.paymentMethods(): ProviderPaymentMethods = ProviderPaymentMethods(filterProviderSets(PaymentChannel.RIDE))

/** Whether the provider takes [type] for rides. */
fun ApiBootstrapResponse.isEnabledFor(type: PaymentMethod.Type): Boolean = type.data in provider().paymentMethods().types
