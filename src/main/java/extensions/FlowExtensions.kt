package extensions

import kotlinx.coroutines.flow.Flow

/** Collects every value in turn; each [action] finishes before the next value is taken. */
suspend fun <T> Flow<T>.collectEach(action: suspend (T) -> Unit) = collect { action(it) }
