package ixvilin

/**
 * String resources of the failed payment screen.
 */
object FailedPaymentStrings {
    const val payAmount = R.string.pay_amount
    const val payBy = R.string.pay_by
}
