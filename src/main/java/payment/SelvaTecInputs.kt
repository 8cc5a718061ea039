package payment

/** The SelvaTec page on which the card is entered; [payload] is its address. */
data class CardInput(val payload: String?) : PaymentInput

/** The SelvaTec page on which the SEPA mandate is entered; [payload] is its address. */
data class SepaInput(val payload: String?) : PaymentInput

/** PayPal: added on the PayPal screen, through the PayPal client. */
data object PaypalInput : PaymentInput
