package app.bootstrap

import Fa.PaymentNavigation
import Fa.PaymentNavigation.RedirectionType
import destination.PaymentInputs
import payment.CardInput
import payment.PaypalInput
import payment.SepaInput

/** A user with a SelvaTec account adds the method to it: the SelvaTec page, whose address is asked for there. */
internal fun withSelvaTec(type: GetAddPaymentMethodScreenAction.PaymentMethodType): PaymentInputs = when (type) {
    GetAddPaymentMethodScreenAction.PaymentMethodType.CreditCard -> CardInput(payload = null)
    GetAddPaymentMethodScreenAction.PaymentMethodType.Paypal -> PaypalInput
    GetAddPaymentMethodScreenAction.PaymentMethodType.Sepa -> SepaInput(payload = null)
}

/** A user without one opens the account first, going on to the method. */
internal fun withoutSelvaTec(type: GetAddPaymentMethodScreenAction.PaymentMethodType): PaymentInputs =
    PaymentNavigation.SelvaTecAccount(
        when (type) {
            GetAddPaymentMethodScreenAction.PaymentMethodType.CreditCard -> RedirectionType.CARD
            GetAddPaymentMethodScreenAction.PaymentMethodType.Paypal -> RedirectionType.PAYPAL
            GetAddPaymentMethodScreenAction.PaymentMethodType.Sepa -> RedirectionType.SEPA_DEBIT
        }
    )
