package app.payment

/**
 * Error texts of the payment forms.
 */
object PaymentStrings {
    const val invalidCardNumber = R.string.invalid_card_number
    const val invalidCvc = R.string.invalid_cvc
    const val invalidExpiry = R.string.invalid_expiry
}
