// kotlinx.coroutines.flow names under the short names the code uses.
package pg

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.transform

typealias g_2<T> = Flow<T>
typealias h_2<T> = FlowCollector<T>

object i_2 {
    // A value is passed on only once no newer one arrives within timeoutMillis: values at 0 and
    // 100 ms with a 300 ms timeout emit only the second, at 400 ms.
    @OptIn(FlowPreview::class)
    fun <T> p(flow: Flow<T>, timeoutMillis: Long): Flow<T> = flow.debounce(timeoutMillis)

    // The transform may emit zero, one or many values for each input.
    fun <T, R> V(flow: Flow<T>, transform: suspend FlowCollector<R>.(value: T) -> Unit): Flow<R> =
        flow.transform(transform)

    suspend fun <T> w(collector: FlowCollector<T>, flow: Flow<T>) = collector.emitAll(flow)

    // Each new value cancels the flow started for the previous value, so only the latest value's
    // flow keeps emitting.
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T, R> F(flow: Flow<T>, transform: suspend (value: T) -> Flow<R>): Flow<R> = flow.flatMapLatest(transform)
}

// Flow and FlowCollector members under the short names the code calls
suspend fun <T> Flow<T>.a(collector: FlowCollector<T>) = collect(collector)
suspend fun <T> FlowCollector<T>.b(value: T) = emit(value)
