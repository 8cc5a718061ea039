package relay

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import signal.ActionSink

/**
 * Keeps the latest value of [type] handed to it for whoever observes later; a store's signal that
 * it is ready is taken as well, and kept apart from the values.
 */
class SubjectRelay<T : Any> private constructor(private val type: Class<T>) : ActionSink {
    private val subject: Subject<Any> = BehaviorSubject.create<Any>().toSerialized()

    fun accept(value: T) = subject.onNext(value)

    override fun accept(signal: Unit) = subject.onNext(signal)

    /** The values handed over, the latest first. */
    fun observe(): Observable<T> = subject.ofType(type)

    /** Whether the ready signal came. */
    fun signalled(): Observable<Unit> = subject.ofType(Unit::class.java)

    companion object {
        inline fun <reified T : Any> create(): SubjectRelay<T> = create(T::class.java)

        fun <T : Any> create(type: Class<T>): SubjectRelay<T> = SubjectRelay(type)
    }
}
