package observing

import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Job
import observers.observe

/** Hands every value of [observable] to [onValue] while the owner (its view) is started. */
fun <T : Any> LifecycleOwner.subscribe(observable: Observable<T>, onValue: (T) -> Unit): Job = observe(observable, onValue)
