package coroutineutil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlin.coroutines.cancellation.CancellationException

/** A failure thrown out of a flow or retried block; [value] says why, when known. */
class FailureException(val value: Any?) : Exception(value?.toString())

/** Runs [block] up to [times] times until it returns; the last attempt's exception is thrown. */
suspend fun <T> retry(times: Int, block: suspend () -> T): T {
    repeat(times - 1) {
        try {
            return block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // tried again below
        }
    }
    return block()
}

/** Runs [block] for every value of the trigger flow; a newer value cancels a run still going. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun <T, R> Flow<T>.flowFrom(block: suspend () -> R): Flow<R> = mapLatest { block() }
