/*
 * Sets the persisted payment-reminder acknowledgement flag to true whenever the event fires;
 * nothing here resets it.
 */
package app.booking.actions

import preferences.PersistedValue

class PaymentReminderAcknowledger(
    private val hasAcknowledgedPaymentMethodReminder: PersistedValue<Boolean>
) : Callback {

    override fun onEvent() {
        hasAcknowledgedPaymentMethodReminder.value = true
    }
}
