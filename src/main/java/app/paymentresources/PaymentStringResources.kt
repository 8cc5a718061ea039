package app.paymentresources

/**
 * String resources of the payment results.
 */
object PaymentStringResources {
    const val paymentCompleted = R.string.payment_completed
}
