package app.subscriptions

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import observers.observe

/** Hands every value to [onNext] on the main thread until [disposables] is cleared. */
fun <T : Any> subscribeIn(observable: Observable<T>, disposables: CompositeDisposable, onNext: (T) -> Unit) =
    observe(observable, disposables, onNext)
