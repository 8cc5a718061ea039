package binder

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import observers.observe

/** Hands every value to [onNext] on the main thread until [disposables] is cleared. */
fun <T : Any> Observable<T>.bind(disposables: CompositeDisposable, onNext: (T) -> Unit) =
    observe(this, disposables, onNext)
