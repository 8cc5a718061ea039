package store

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** The one-off events a store hands to its screen (messages to show). */
class AccountStore {

    private val events = PublishSubject.create<Any>().toSerialized()

    fun submit(event: Any) = events.onNext(event)

    fun events(): Observable<Any> = events.hide()
}
