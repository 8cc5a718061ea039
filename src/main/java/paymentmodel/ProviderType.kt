package paymentmodel

import paymentdata.PaymentMethodData

/** The payment service that holds a stored card or SEPA mandate. */
enum class ProviderType(val paymentMethodData: PaymentMethodData) {
    StripeProvider(PaymentMethodData.STRIPE),
    SelvatecProvider(PaymentMethodData.SELVATEC),
}
