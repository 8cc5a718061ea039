package app.flow.util

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Jobs of type [In] for whoever runs them: an accepted job waits for the next observer of
 * [requests] and counts as running until [finish] is called for it.
 */
class Scheduler<In : Any, Out : Any> private constructor() {
    private val queue = DialogEvents()
    private val running = BehaviorSubject.createDefault(0)

    fun accept(job: In) {
        synchronized(running) { running.onNext(running.value!! + 1) }
        queue.accept(job)
    }

    @Suppress("UNCHECKED_CAST")
    fun requests(): Observable<In> = queue.events().map { it as In }

    /** The oldest running job is done with [result]. */
    @Suppress("UNUSED_PARAMETER")
    fun finish(result: Out) {
        synchronized(running) { running.onNext(maxOf(0, running.value!! - 1)) }
    }

    /** True while a job is running. */
    fun loading(): Observable<Boolean> = running.map { it > 0 }.distinctUntilChanged()

    companion object {
        fun <In : Any, Out : Any> create(): Scheduler<In, Out> = Scheduler()
    }
}
