package app.rx

import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Adds [disposable] so it is disposed with the others. */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
