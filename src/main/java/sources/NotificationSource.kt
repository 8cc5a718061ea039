package sources

import globalnotifications.NotificationEvent

/** Shows the drawer's notices to the user. */
interface NotificationSource {
    fun show(event: NotificationEvent)
}
