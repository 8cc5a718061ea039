/*
 * Gives each payment method its display text: card, PayPal and SEPA methods show their own labels,
 * while the fixed methods map to string resources.
 */
package app.bootstrap

import app.paymentmethod.PaymentMethod
import resources.StringResources
import text.ErrorMessage

class PaymentMethodIconMapper : FormatPaymentMethodAction {
    /**
     * Being an expression without else, this when must cover every PaymentMethod case, so adding a
     * new kind breaks compilation until a branch exists here.
     */
    override fun toPaymentIcon(paymentMethod: PaymentMethod): ErrorMessage =
        when(paymentMethod) {
            is PaymentMethod.CreditCardMethod ->
                ErrorMessage.fromText(paymentMethod.label)

            is PaymentMethod.PaypalMethod ->
                ErrorMessage.fromText(paymentMethod.label)

            is PaymentMethod.SepaDebitMethod ->
                ErrorMessage.fromText(paymentMethod.accountLabel)

            PaymentMethod.ServiceCreditsMethod ->
                ErrorMessage.fromResource(StringResources.serviceCreditsLabel)

            PaymentMethod.CashMethod ->
                ErrorMessage.fromResource(StringResources.cashLabel)

            PaymentMethod.PosPaymentMethod -> ErrorMessage.fromResource(StringResources.posLabel)
        }
}
