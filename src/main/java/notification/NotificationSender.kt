package notification

import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.core.Observable

/** Sends notifications to whoever shows them; [subject] carries each batch. */
interface NotificationSender : NotificationProvider {

    val subject: Relay<List<Notification>>

    fun send(notification: Notification) = subject.accept(listOf(notification))

    fun show(notifications: List<Notification>) = subject.accept(notifications)

    override fun notifications(): Observable<List<Notification>> = subject
}
