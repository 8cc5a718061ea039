// kotlinx-coroutines-rx3 names under the short names the code uses.
package ug

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxMaybe
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.rx3.rxSingle as coroutineRxSingle

/**
 * Wraps a suspending block as a Single that runs the block in context and emits its result.
 */
object o_2 {
    fun <T : Any> b(context: CoroutineContext, block: suspend CoroutineScope.() -> T): Single<T> =
        coroutineRxSingle(context, block)
}

/**
 * A null result from the block completes the Maybe without a value.
 */
object i_2 {
    fun <T : Any> b(context: CoroutineContext, block: suspend CoroutineScope.() -> T?): Maybe<T> =
        rxMaybe(context, block)
}

object f_2 {
    /**
     * Turns the source into a Flow that collects it.
     */
    fun <T : Any> b(source: ObservableSource<T>): Flow<T> = source.asFlow()

    /**
     * Turns the flow into an Observable that collects it in context.
     */
    fun <T : Any> d(flow: Flow<T>, context: CoroutineContext): Observable<T> = flow.asObservable(context)
}

/**
 * Same as o_2.b, but the context defaults to EmptyCoroutineContext.
 */
fun <T : Any> b(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T,
): Single<T> = coroutineRxSingle(context, block)

/**
 * Suspends until the single emits, then returns its value; an error from the single is thrown.
 */
suspend fun <T : Any> SingleSource<T>.a(): T = await()
