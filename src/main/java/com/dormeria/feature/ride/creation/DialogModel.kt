package com.dormeria.feature.ride.creation

import events.AnalyticsEvent
import text.ErrorMessage

/** A dialog of the booking map: a text or a list, with buttons whose actions are of type [A]. */
sealed class DialogModel<out A> {
    abstract val positiveButton: Button<A>?
    abstract val negativeButton: Button<A>?
    abstract val dismissAction: A?

    data class Button<out A>(val label: ErrorMessage, val action: A?, val analyticsEvent: AnalyticsEvent)

    data class Text<out A>(
        val title: ErrorMessage?,
        val message: ErrorMessage?,
        override val positiveButton: Button<A>? = null,
        override val negativeButton: Button<A>? = null,
        override val dismissAction: A? = null,
    ) : DialogModel<A>()

    data class Items<out A>(
        val items: Array<CharSequence>,
        override val positiveButton: Button<A>? = null,
        override val negativeButton: Button<A>? = null,
        override val dismissAction: A? = null,
    ) : DialogModel<A>()
}

/** What a reminder dialog's buttons do. */
enum class ReminderAction {
    ACCEPT_TICKET_REMINDER,
    REJECT_TICKET_REMINDER,
    CONFIRM_PAYMENT_METHOD_REMINDER,
    REJECT_PAYMENT_METHOD_REMINDER,
}
