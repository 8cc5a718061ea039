package app.bootstrap

import com.dormeria.lib.api.models.ApiBootstrapResponse
import com.dormeria.lib.api.models.ApiProvider
import payment.PaymentChannel
import payment.paymentMethodTypes
import paymentdata.PaymentMethodData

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
