package app.observe

import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import observers.observe

/** Hands each event of [events] to [onEvent] while the owner is at least started. */
fun <T : Any> LifecycleOwner.observeEvent(events: Observable<T>, onEvent: (T) -> Unit): Job =
    observe(events, onEvent)

fun <T> LifecycleOwner.observeEvent(events: Flow<T>, onEvent: (T) -> Unit): Job =
    observe(events, onEvent)

/** Runs [onAction] for each signal of [actions]; what the signal holds does not matter. */
fun LifecycleOwner.observeAction(actions: Observable<*>, onAction: () -> Unit): Job =
    observe(actions) { onAction() }

fun LifecycleOwner.observeAction(actions: Flow<*>, onAction: () -> Unit): Job =
    observe(actions) { onAction() }
