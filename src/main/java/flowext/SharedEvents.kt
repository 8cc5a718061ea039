package flowext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Collects this flow in [scope] from now on and hands each value to one collector: values that
 * arrive while nobody collects wait until someone does.
 */
fun <T> Flow<T>.toSharedEvents(scope: CoroutineScope): SharedFlow<T> {
    val events = MutableSharedFlow<T>(replay = 0, extraBufferCapacity = Int.MAX_VALUE)
    scope.launch {
        buffer(Channel.UNLIMITED).collect {
            events.subscriptionCount.first { count -> count > 0 }
            events.emit(it)
        }
    }
    return events
}
