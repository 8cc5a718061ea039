/*
 * Keeps dismissed notification ids as a persisted set. Dismissing writes back the old set plus the
 * id, so dismissing the same id twice changes nothing.
 */
package notification

import persistence.PersistedValue

internal class PersistedDismissedStore(private val persisted: PersistedValue<Set<String>>) : DismissedStore {

    override val dismissed: Set<String>
        get() = persisted.value

    override fun dismiss(notification: String) {
        persisted.value = dismissed + notification
    }
}
