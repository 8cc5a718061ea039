/*
 * Turns RxJava 3 observables into coroutine flows, using asFlow from kotlinx-coroutines-rx3.
 */
package app.rx

import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow

/** Rx sources as flows. */
object FlowAdapters {
    fun <T : Any> toFlow(observable: Observable<T>): Flow<T> = observable.asFlow()
}
