package app.rxlifecycle

import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.Job
import observers.observe

/** Runs [onComplete] when [completable] completes, while the owner is at least started. */
fun LifecycleOwner.observeCompletion(completable: Completable, onComplete: () -> Unit): Job =
    observe(completable.toObservable<Unit>().materialize().filter { it.isOnComplete }) { onComplete() }
