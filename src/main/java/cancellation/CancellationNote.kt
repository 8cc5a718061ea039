package cancellation

import events.AnalyticsEvent
import text.ErrorMessage

/** A ride was cancelled: why (for analytics), what to tell the passenger and where to read more. */
data class CancellationNotice(val reason: AnalyticsEvent?, val message: ErrorMessage?, val uri: String?)

/** The note shown after a cancellation, with the rating it asks for afterwards, if any. */
data class CancellationNote(val message: ErrorMessage, val uri: String?, val ratingEvent: AnalyticsEvent?) : payment.PaymentInput {
    companion object {
        fun create(message: ErrorMessage, uri: String?, ratingEvent: AnalyticsEvent?) =
            CancellationNote(message, uri, ratingEvent)
    }
}
