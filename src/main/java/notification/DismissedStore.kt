package notification

/** Remembers the ids of the notifications the user has dismissed. */
interface DismissedStore {
    val dismissed: Set<String>
    fun dismiss(notification: String)
}
