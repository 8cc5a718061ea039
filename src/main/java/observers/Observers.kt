package observers

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import java.util.Optional
import kotlinx.coroutines.rx2.asFlow as asFlow2

/**
 * Collects [flow] while the owner (a fragment's view, once it has one) is at least started, and
 * hands every value to [onValue].
 */
fun <T> LifecycleOwner.observe(flow: Flow<T>, onValue: (T) -> Unit): Job {
    val owner = viewLifecycle()
    return owner.lifecycleScope.launch {
        flow.flowWithLifecycle(owner.lifecycle).collect { onValue(it) }
    }
}

fun <T : Any> LifecycleOwner.observe(observable: Observable<T>, onValue: (T) -> Unit): Job =
    observe(observable.asFlow(), onValue)

fun <T : Any> LifecycleOwner.observe(observable: io.reactivex.Observable<T>, onValue: (T) -> Unit): Job =
    observe(observable.asFlow2(), onValue)

@JvmName("observeWith")
fun <T> observe(owner: LifecycleOwner, flow: Flow<T>, onValue: (T) -> Unit): Job = owner.observe(flow, onValue)

@JvmName("observeObservableWith")
fun <T : Any> observe(owner: LifecycleOwner, observable: Observable<T>, onValue: (T) -> Unit): Job = owner.observe(observable, onValue)

/** Observes on the main thread until [disposables] is cleared. */
fun <T : Any> observe(observable: Observable<T>, disposables: CompositeDisposable, onValue: (T) -> Unit) {
    disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe { onValue(it) })
}

/** Runs [onComplete] once [completable] completes; it is disposed with the owner's view. */
fun LifecycleOwner.observeCompletable(completable: io.reactivex.rxjava3.core.Completable, onComplete: () -> Unit): Job =
    observe(completable.andThen(Observable.just(Unit))) { onComplete() }

/** Like [observe], but a new value cancels the handling of the one before. */
fun <T> LifecycleOwner.observeLatest(flow: Flow<T>, onValue: suspend (T) -> Unit): Job {
    val owner = viewLifecycle()
    return owner.lifecycleScope.launch {
        flow.flowWithLifecycle(owner.lifecycle).collectLatest { onValue(it) }
    }
}

fun <T : Any> LifecycleOwner.observeLatest(observable: Observable<T>, onValue: suspend (T) -> Unit): Job =
    observeLatest(observable.asFlow(), onValue)

// A fragment's view lifecycle only exists while it has a view.
private fun LifecycleOwner.viewLifecycle(): LifecycleOwner =
    if (this is Fragment && view != null) viewLifecycleOwner else this

/** The same observers called on an object, with the owner passed in. */
object FlowObserver {

    fun <T> observe(lifecycleOwner: LifecycleOwner, flow: Flow<T>, onValue: (T) -> Unit): Job =
        lifecycleOwner.observe(flow, onValue)

    fun <T : Any> observe(lifecycleOwner: LifecycleOwner, flow: Observable<T>, onValue: (T) -> Unit): Job =
        lifecycleOwner.observe(flow, onValue)

    /** Calls [onValue] once for each event [flow] emits while the owner is started. */
    fun <T : Any> observeEvent(lifecycleOwner: LifecycleOwner, flow: Observable<T>, onValue: (T) -> Unit): Job =
        lifecycleOwner.observe(flow, onValue)

    fun <T> observeNullable(lifecycleOwner: LifecycleOwner, flow: Flow<T?>, onValue: (T?) -> Unit): Job =
        lifecycleOwner.observe(flow, onValue)

    fun <T : Any> observeOptional(lifecycleOwner: LifecycleOwner, flow: Flow<Optional<T>>, onValue: (Optional<T>) -> Unit): Job =
        lifecycleOwner.observe(flow, onValue)

    fun <T : Any> observeOptional(lifecycleOwner: LifecycleOwner, flow: Observable<Optional<T>>, onValue: (Optional<T>) -> Unit): Job =
        lifecycleOwner.observe(flow, onValue)
}
