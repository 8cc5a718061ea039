/*
 * Adapts coroutine sources into Rx observables for an EventsBuilder source, running them on the IO
 * dispatcher; a suspend result is wrapped in a Maybe, then turned into an Observable.
 */
package app.flow

import app.flow.dsl.EventsBuilder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.rxMaybe

fun EventsBuilder.observeFlow(flowSource: () -> Flow<Any>) =
    source { flowSource().asObservable(Dispatchers.IO) }

/**
 * A null result also completes empty, since rxMaybe emits nothing for null.
 */
fun EventsBuilder.observeSuspend(suspendSource: suspend () -> Any?) =
    source {
        rxMaybe(Dispatchers.IO) {
            // A cancelled source completes empty instead of failing
            try {
                suspendSource()
            } catch (e: CancellationException) {
                null
            }
        }.toObservable()
    }
