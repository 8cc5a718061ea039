package relay

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Passes events of any kind to whoever observes at that moment; nothing is kept. */
class EventRelay private constructor() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun accept(event: Any) = subject.onNext(event)

    fun observe(): Observable<Any> = subject.hide()

    companion object {
        fun create(): EventRelay = EventRelay()
    }
}
