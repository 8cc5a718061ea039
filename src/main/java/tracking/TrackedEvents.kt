package tracking

import events.AnalyticsEvent

// Analytics events of the booking sheets and their parameters.
object PaymentScreenEvents {
    @JvmField val PaymentShown = AnalyticsEvent("payment_shown")
}

object RideScreenEvents {
    @JvmField val ProductPickerShown = AnalyticsEvent("product_picker_shown")
}

object PaymentReminderEvent : AnalyticsEvent("payment_reminder_shown")

/** The ride option a changed value belongs to, logged with the change. */
data class OptionIdParam(val id: Any?) {
    override fun toString(): String = id.toString()
}

/** The new value of a ride option, logged with the change. */
data class OptionValueParam(val value: Any?) {
    override fun toString(): String = value.toString()
}
