package app.paymentinfo

import text.ErrorMessage

/**
 * What the booking sheet shows about paying for the chosen solution: its [price], the selected
 * [paymentMethod] (null when none is selected) and whether the solution must be paid for.
 */
data class PaymentInfo(
    val price: ErrorMessage?,
    val paymentMethod: ErrorMessage?,
    val paymentRequired: Boolean,
) {
    companion object {
        val NONE = PaymentInfo(null, null, false)
    }
}
