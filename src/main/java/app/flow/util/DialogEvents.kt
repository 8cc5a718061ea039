package app.flow.util

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * A queue of one-off UI events (dialogs, snackbars, navigation). Events accepted while nobody
 * observes are kept and handed to the next observer, so none is lost across a screen rebuild.
 */
class DialogEvents : Consumer<Any> {

    private val pending = ArrayDeque<Any>()
    private val subject = PublishSubject.create<Any>()

    @Synchronized
    override fun accept(event: Any) {
        if (subject.hasObservers()) subject.onNext(event) else pending.addLast(event)
    }

    fun events(): Observable<Any> = Observable.defer {
        synchronized(this) {
            val queued = pending.toList()
            pending.clear()
            if (queued.isEmpty()) subject else Observable.fromIterable(queued).concatWith(events())
        }
    }

    /** One shared subscription to [events] for all observers. */
    fun publish(): Observable<Any> = events().share()
}
