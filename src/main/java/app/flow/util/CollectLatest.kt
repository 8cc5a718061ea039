package app.flow.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/** Passes each value to [action]; a new value cancels the action still running for the last one. */
suspend fun <T> Flow<T>.collectLatestTransform(action: suspend (value: T) -> Unit) = collectLatest(action)
