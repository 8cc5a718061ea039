/*
 * Static holder for the notification sender; assign instance before reading it.
 */
package notification

interface NotificationStoreHolder {

    val repository: NotificationSender

    companion object {
        lateinit var instance: NotificationStoreHolder
    }
}
