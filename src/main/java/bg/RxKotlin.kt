// RxKotlin 3 helpers under the short names the code uses.
package bg

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.toObservable
import io.reactivex.rxjava3.kotlin.withLatestFrom


object a_2 {
    fun a(disposables: CompositeDisposable, disposable: Disposable) {
        disposables.add(disposable)
    }
}

object e_2 {
    fun <T : Any, U : Any> a(source: Observable<T>, other: ObservableSource<U>): Observable<Pair<T, U>> =
        source.withLatestFrom(other)
}

fun <T : Any> Iterable<T>.a(): Observable<T> = toObservable()

/** The non-null elements, in order. */
@JvmName("aNotNull")
fun <T : Any> Iterable<T?>.a(): Observable<T> = filterNotNull().toObservable()

fun CompositeDisposable.a(disposable: Disposable) {
    add(disposable)
}

fun <T : Any, U : Any> Observable<T>.a(other: ObservableSource<U>): Observable<Pair<T, U>> = withLatestFrom(other)

/** Ties [knot] to [this]: it is disposed together with the other subscriptions. */
fun CompositeDisposable.bind(knot: Disposable) {
    add(knot)
}

fun bindKnot(disposables: CompositeDisposable, knot: Disposable) = disposables.bind(knot)
