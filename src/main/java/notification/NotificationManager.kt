package notification

import dg.b_2
import dg.e

class NotificationManager : NotificationPublisher, NotificationSender {

    override val subject = b_2.create<List<Notification>>()

    /**
     * A single notification goes out as a one-element list.
     */
    override fun publish(notification: Notification) {
        return publishAll(listOf(notification))
    }

    override fun publishAll(notification: List<Notification>) = subject.e(notification)
}
