package app.paymentmethod

/** The methods every user has without storing anything; the channel's types decide which are offered. */
fun defaultPaymentMethods(): List<PaymentMethod> =
    listOf(PaymentMethod.ServiceCreditsMethod, PaymentMethod.CashMethod, PaymentMethod.PosPaymentMethod)

/** Stored methods first (cards, SEPA, PayPal), then service credits, cash and point of sale. */
fun sortKey(paymentMethod: PaymentMethod): Int = when (paymentMethod) {
    is PaymentMethod.CreditCardMethod -> 0
    is PaymentMethod.SepaDebitMethod -> 1
    is PaymentMethod.PaypalMethod -> 2
    PaymentMethod.ServiceCreditsMethod -> 3
    PaymentMethod.CashMethod -> 4
    PaymentMethod.PosPaymentMethod -> 5
}
