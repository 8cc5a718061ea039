package app.flow.util

import io.reactivex.rxjava3.core.Observable

/** One-off events for one observer: events accepted while nobody observes wait for the next one. */
class EventCache<T : Any> private constructor() {
    private val queue = DialogEvents()

    fun accept(event: T) = queue.accept(event)

    @Suppress("UNCHECKED_CAST")
    fun observe(): Observable<T> = queue.events().map { it as T }

    companion object {
        fun create(): EventCache<Unit> = EventCache()
    }
}
