package notification

/** Puts notifications in front of the user. */
interface NotificationPublisher {
    fun publish(notification: Notification)
    fun publishAll(notification: List<Notification>)
}
