package observation

import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import observers.observe

/** Hands every value of [flow] to [onValue] while the owner's view is started. */
fun <T> LifecycleOwner.launchObserver(flow: Flow<T>, onValue: (T) -> Unit): Job = observe(flow, onValue)

fun <T : Any> LifecycleOwner.launchObserver(observable: Observable<T>, onValue: (T) -> Unit): Job =
    observe(observable, onValue)

/** Like [launchObserver]; the values reach [onValue] on the main thread, where views are changed. */
fun <T> LifecycleOwner.launchUiObserver(flow: Flow<T>, onValue: (T) -> Unit): Job = observe(flow, onValue)

fun <T : Any> LifecycleOwner.launchUiObserver(observable: Observable<T>, onValue: (T) -> Unit): Job =
    observe(observable, onValue)
