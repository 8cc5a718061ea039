package app.flow.util

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import text.ErrorMessage

/**
 * One-off values (messages, events) from a view model to its screen: each value is kept until it
 * is collected, and then goes to one collector only.
 */
class EventHolder<T> internal constructor() : FlowCollector<T> {
    private val channel = Channel<T>(Channel.UNLIMITED)

    override suspend fun emit(value: T) = channel.send(value)

    fun asFlow(): Flow<T> = channel.receiveAsFlow()

    fun messages(): Flow<T> = asFlow()

    val events: Flow<T> get() = asFlow()
}

object DateFormatFactory {
    fun <T> create(): EventHolder<T> = EventHolder()

    /** The holder of the messages a screen shows. */
    @JvmName("createForMessages")
    fun create(): EventHolder<ErrorMessage> = EventHolder()
}

/** A value whose collector waits, after handling it, until [update] is called. */
class AwaitableValue<T>(val value: T) {
    private val updated = CompletableDeferred<Unit>()

    fun update() {
        updated.complete(Unit)
    }

    suspend fun awaitUpdate() = updated.await()
}
