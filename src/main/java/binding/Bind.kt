package binding

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** Ties [knot] to these disposables, so it is disposed with them. */
fun CompositeDisposable.bind(knot: Disposable) {
    add(knot)
}
