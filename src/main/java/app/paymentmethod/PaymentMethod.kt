package app.paymentmethod

import java.time.LocalDate
import paymentdata.PaymentMethodData
import paymentmodel.ProviderType

/**
 * A way the user can pay: a stored card, SEPA mandate or PayPal account, or one that needs nothing
 * stored (service credits, cash, paying at the point of sale). [type] is the type the server
 * offers per purchase channel.
 */
sealed class PaymentMethod {
    abstract val type: PaymentMethodData

    open val id: String? get() = null

    data class CreditCardMethod(
        override val id: String,
        val last4Digits: String,
        val providerType: ProviderType,
        val validUntil: LocalDate,
    ) : PaymentMethod() {
        override val type: PaymentMethodData get() = providerType.paymentMethodData
        val label: String get() = "•••• $last4Digits"
    }

    data class SepaDebitMethod(
        override val id: String,
        val label: String,
        val providerType: ProviderType,
        val description: String?,
    ) : PaymentMethod() {
        override val type: PaymentMethodData get() = providerType.paymentMethodData
        val accountLabel: String get() = label
    }

    /** PayPal accounts are held by SelvaTec. */
    data class PaypalMethod(
        override val id: String,
        val label: String,
    ) : PaymentMethod() {
        override val type: PaymentMethodData get() = PaymentMethodData.SELVATEC
    }

    data object ServiceCreditsMethod : PaymentMethod() {
        override val type: PaymentMethodData get() = PaymentMethodData.SERVICE_CREDITS
    }

    data object CashMethod : PaymentMethod() {
        override val type: PaymentMethodData get() = PaymentMethodData.CASH
    }

    data object PosPaymentMethod : PaymentMethod() {
        override val type: PaymentMethodData get() = PaymentMethodData.POS_PAYMENT
    }
}
