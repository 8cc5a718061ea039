/*
 * Emits notification lists through one relay to its current subscribers; publish sends a single
 * notification as a one-element list.
 */
package notification

import com.jakewharton.rxrelay3.PublishRelay

class NotificationManager : NotificationPublisher, NotificationSender {

    override val subject = PublishRelay.create<List<Notification>>()

    override fun publish(notification: Notification) {
        return publishAll(listOf(notification))
    }

    override fun publishAll(notification: List<Notification>) = subject.accept(notification)
}
