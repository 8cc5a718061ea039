package relay

import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.core.Observer

/**
 * Carries one-off actions and events from a store to whoever listens: each value goes to the
 * current subscribers only, nothing is kept, and it never completes or fails.
 */
class ActionRelay<T : Any> private constructor(private val relay: Relay<T>) : Relay<T>() {

    override fun accept(value: T) = relay.accept(value)

    fun emit(value: T) = accept(value)

    fun send(value: T) = accept(value)

    fun emitError(error: T) = accept(error)

    operator fun invoke(value: T) = accept(value)

    override fun hasObservers(): Boolean = relay.hasObservers()

    override fun subscribeActual(observer: Observer<in T>) = relay.subscribe(observer)

    companion object {
        @JvmStatic
        fun <T : Any> create(): ActionRelay<T> = ActionRelay(PublishRelay.create<T>().toSerialized())
    }
}
