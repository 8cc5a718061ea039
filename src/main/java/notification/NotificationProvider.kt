package notification

import io.reactivex.rxjava3.core.Observable

/** Emits each batch of notifications sent in the app. */
interface NotificationProvider {
    fun notifications(): Observable<List<Notification>>
}
