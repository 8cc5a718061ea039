package lifecycle.flow

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import ug.f_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import Cf.B
import Cf.p
import Cf.b
import pg.b

/**
 * Observes the given upstream Flow with automatic monitoring based on the receiver's lifecycle.
 */
fun <T : Any> LifecycleOwner.observeWithLifecycle(
    flow: Flow<T>,
    onValue: (T) -> Unit
) =
    resolveViewLifecycle(this).run {
        // Collects only while the lifecycle is at least STARTED. Dropping below cancels
        // collection, and coming back starts a new one on the same flow.
        lifecycleScope.launch {
            flow.flowWithLifecycle(lifecycle)
                .collectLatest { onValue(it) }
        }
    }

/**
 * Observes the given upstream Observable with automatic monitoring based on the receiver's lifecycle.
 * Disposes the Observable at the end of the lifecycle.
 */
fun <T : Any> LifecycleOwner.observeObservable(observable: Observable<T>, onValue: (T) -> Unit) {
    observeWithLifecycle(f_2.b(observable), onValue)
}

/**
 * Observes the given upstream Single with automatic monitoring based on the receiver's lifecycle.
 * Disposes the Single at the end of the lifecycle.
 */
fun <T : Any> LifecycleOwner.observeSingle(single: Single<T>, onValue: (T) -> Unit) {
    observeWithLifecycle(single.asFlow(), onValue)
}

/**
 * Observes the given upstream Completable with automatic monitoring based on the receiver's lifecycle.
 * Disposes the Completable at the end of the lifecycle.
 */
fun LifecycleOwner.observeCompletable(completable: Completable, onComplete: () -> Unit) {
    observeWithLifecycle(completable.asFlow()) {
        onComplete()
    }
}

/**
 * Converts a Single to a Flow, disposing the subscription when the flow is closed.
 */
private fun <T : Any> Single<T>.asFlow(): Flow<T> = callbackFlow {
    // Each collection, including each restart by flowWithLifecycle, runs this block and subscribes
    // again. An error closes the flow and fails the collecting coroutine.
    val subscription = B(
        { trySend(it) },
        { close(it) }
    )
    // Runs on cancellation as well as on close, so b() is called once the collector stops.
    awaitClose { subscription.dispose() }
}

/**
 * Converts a Completable to a Flow emitting Unit on completion, disposing the subscription when the flow is closed.
 */
private fun Completable.asFlow(): Flow<Unit> = callbackFlow {
    val subscription = p(
        { trySend(Unit) },
        { close(it) }
    )
    awaitClose { subscription.dispose() }
}

// Uses the fragment's view lifecycle while its view exists.
private fun resolveViewLifecycle(owner: LifecycleOwner): LifecycleOwner = if (owner is Fragment) {
    // Fragment.viewLifecycleOwner throws while the view is null (before onCreateView or after
    // onDestroyView), so the fragment itself is used then.
    if (owner.view != null) owner.viewLifecycleOwner else owner
} else {
    owner
}
