package Fa

import payment.PaymentInput

/** The SelvaTec account step of adding a payment method. */
sealed interface PaymentNavigation : PaymentInput {

    /** What is added once the SelvaTec account exists. */
    enum class RedirectionType { CARD, SEPA_DEBIT, PAYPAL, BACK }

    /** The SelvaTec account form; adding [redirection] follows once the account is opened. */
    data class SelvaTecAccount(val redirection: RedirectionType) : PaymentNavigation
}
