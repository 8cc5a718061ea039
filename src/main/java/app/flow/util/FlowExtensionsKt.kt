package app.flow.util

import adapters.FlowAdapters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import observable.ResultObservable

/**
 * Collection starts in coroutineScope at once, not when the returned flow is collected.
 */
fun <T : Any> ResultObservable<T>.stateIn(coroutineScope: CoroutineScope): Flow<T> =
  FlowAdapters.asFlow(this).toStateFlow(coroutineScope)

/**
 * Collects this [Flow] into an [EventHolder] within [coroutineScope] and returns the [Flow]
 * that the holder exposes.
 *
 * Collecting the upstream starts right away, not when the returned flow is collected.
 */
fun <T> Flow<T>.toStateFlow(coroutineScope: CoroutineScope): Flow<T> {
  return DateFormatFactory.create<T>().also { state ->
    coroutineScope.launch {
      // Suspends until the upstream completes; cancelling coroutineScope stops the copying.
      state.emitAll(this@toStateFlow)
    }
  }.asFlow()
}

/**
 * Collects this flow, passes each item's value to [action] and then waits for
 * [AwaitableValue.awaitUpdate] before the next item is taken.
 */
internal suspend inline fun <T> Flow<AwaitableValue<T>>.collectLatestTransform(crossinline action: suspend (value: T) -> Unit) {
  this.collect { state ->
    action(state.value)
    // The next item is not taken until the current one reports an update.
    state.awaitUpdate()
  }
}
