/*
 * Stores true in the persisted ticket-reminder-shown flag each time reset is called.
 */
package app.booking.actions

import preferences.PersistedValue

class TicketReminderMarker(
    private val hasShownTicketReminder: PersistedValue<Boolean>
) : ResetCallback {

    override fun reset() {
        hasShownTicketReminder.value = true
    }
}
