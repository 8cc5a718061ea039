package summary

import app.paymentinfo.PaymentInfo
import text.ErrorMessage

/** The price line of the booking sheet; paymentRequired tells whether a method must be chosen. */
data class BookingSummary(val price: ErrorMessage?, val paymentRequired: Boolean) {
    companion object {
        val Empty = BookingSummary(null, false)

        fun of(info: PaymentInfo) = BookingSummary(info.price, info.paymentRequired)
    }
}
