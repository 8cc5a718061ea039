// RxJava 3 core members under the short names the code calls.
package Cf

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

// Observable members under the short names the code calls
fun <T : Any, U : Any> Observable<T>.a0(type: Class<U>): Observable<U> = ofType(type)
/**
 * Subscribes with onNext only, so an upstream error, having no handler here, goes to
 * RxJavaPlugins.onError; n0 below subscribes the same way.
 */
fun <T : Any> Observable<T>.b(consumer: io.reactivex.rxjava3.functions.Consumer<in T>): io.reactivex.rxjava3.disposables.Disposable =
    subscribe(consumer)
/**
 * Runs onNext for each item as a side effect, then passes the item on unchanged.
 */
fun <T : Any> Observable<T>.C(onNext: io.reactivex.rxjava3.functions.Consumer<in T>): Observable<T> = doOnNext(onNext)
fun <T : Any> Observable<T>.G(predicate: (T) -> Boolean): Observable<T> = filter(predicate)
/**
 * Emits the first item and disposes upstream; fails with NoSuchElementException if the source
 * completes without items.
 */
fun <T : Any> Observable<T>.H(): Single<T> = firstOrError()
/**
 * Runs the inner sources concurrently, so results of different items may interleave; s0 instead
 * keeps only the latest inner source.
 */
fun <T : Any, R : Any> Observable<T>.I(mapper: (T) -> io.reactivex.rxjava3.core.ObservableSource<out R>): Observable<R> =
    flatMap(mapper)
/**
 * Drops the first count items: skip 2 over a, b, c emits only c.
 */
fun <T : Any> Observable<T>.k0(count: Long): Observable<T> = skip(count)
/**
 * An inner Maybe that completes empty adds nothing to the output.
 */
fun <T : Any, R : Any> Observable<T>.M(mapper: (T) -> io.reactivex.rxjava3.core.MaybeSource<out R>): Observable<R> =
    flatMapMaybe(mapper)
fun <T : Any> Observable<T>.n0(consumer: io.reactivex.rxjava3.functions.Consumer<in T>): io.reactivex.rxjava3.disposables.Disposable =
    subscribe(consumer)
/**
 * Each item's Single adds exactly one result; an inner error fails the whole stream.
 */
fun <T : Any, R : Any> Observable<T>.O(mapper: (T) -> io.reactivex.rxjava3.core.SingleSource<out R>): Observable<R> =
    flatMapSingle(mapper)
/**
 * Disposes the previous inner source as soon as a new item arrives, so only the latest item's
 * results flow on.
 */
fun <T : Any, R : Any> Observable<T>.s0(mapper: (T) -> io.reactivex.rxjava3.core.ObservableSource<out R>): Observable<R> =
    switchMap(mapper)
/**
 * Compares each item with the one just before it by equals: a, a, b, a emits a, b, a.
 */
fun <T : Any> Observable<T>.u(): Observable<T> = distinctUntilChanged()
fun <T : Any, R : Any> Observable<T>.U(mapper: (T) -> R): Observable<R> = map(mapper)
/**
 * Completes only after upstream and the latest inner Completable complete; a new item disposes the
 * one still running.
 */
fun <T : Any> Observable<T>.u0(mapper: (T) -> io.reactivex.rxjava3.core.CompletableSource): Completable =
    switchMapCompletable(mapper)
/**
 * A true from comparer marks the item as a repeat of the previous one, and it is dropped.
 */
fun <T : Any> Observable<T>.v(comparer: (T, T) -> Boolean): Observable<T> =
    distinctUntilChanged(comparer)
fun <T : Any, R : Any> Observable<T>.v0(mapper: (T) -> io.reactivex.rxjava3.core.MaybeSource<out R>): Observable<R> =
    switchMapMaybe(mapper)
/**
 * Like s0 with Single inners: a Single still pending when the next item arrives is disposed and
 * yields nothing.
 */
fun <T : Any, R : Any> Observable<T>.w0(mapper: (T) -> io.reactivex.rxjava3.core.SingleSource<out R>): Observable<R> =
    switchMapSingle(mapper)

// Single members under the short names the code calls
fun <T : Any> Single<T>.B(
    onSuccess: io.reactivex.rxjava3.functions.Consumer<in T>,
    onError: io.reactivex.rxjava3.functions.Consumer<in Throwable>,
): io.reactivex.rxjava3.disposables.Disposable = subscribe(onSuccess, onError)
fun <T : Any> Single<T>.D(scheduler: Scheduler): Single<T> = subscribeOn(scheduler)
/**
 * Blocks the calling thread until the Single succeeds; a failure is rethrown here.
 */
fun <T : Any> Single<T>.e(): T = blockingGet()
fun <T : Any> Single<T>.G(): Observable<T> = toObservable()
fun <T : Any, R : Any> Single<T>.o(mapper: (T) -> io.reactivex.rxjava3.core.SingleSource<out R>): Single<R> =
    flatMap(mapper)
fun <T : Any> Single<T>.p(mapper: (T) -> io.reactivex.rxjava3.core.CompletableSource): Completable =
    flatMapCompletable(mapper)
/**
 * Drops the success value, keeping only completion or the error.
 */
fun <T : Any> Single<T>.s(): Completable = ignoreElement()
fun <T : Any, R : Any> Single<T>.u(mapper: (T) -> R): Single<R> = map(mapper)
/**
 * On error, emits the value itemSupplier computes from the throwable instead of failing.
 */
fun <T : Any> Single<T>.x(itemSupplier: (Throwable) -> T): Single<T> = onErrorReturn(itemSupplier)

// SingleEmitter
fun <T : Any> io.reactivex.rxjava3.core.SingleEmitter<T>.c(error: Throwable) = onError(error)

// Maybe members under the short names the code calls
fun <T : Any> Maybe<T>.q(other: io.reactivex.rxjava3.core.MaybeSource<out T>): Maybe<T> = switchIfEmpty(other)
/**
 * An empty Maybe becomes an Observable that completes without items.
 */
fun <T : Any> Maybe<T>.y(): Observable<T> = toObservable()

// Completable members under the short names the code calls
fun <T : Any> Completable.c(next: io.reactivex.rxjava3.core.SingleSource<T>): Single<T> = andThen(next)
/**
 * onDispose runs only when the subscriber disposes, not on normal completion or error.
 */
fun Completable.h(onDispose: () -> Unit): Completable = doOnDispose(onDispose)
fun Completable.p(
    onComplete: io.reactivex.rxjava3.functions.Action,
    onError: io.reactivex.rxjava3.functions.Consumer<in Throwable>,
): io.reactivex.rxjava3.disposables.Disposable = subscribe(onComplete, onError)
fun Completable.r(scheduler: Scheduler): Completable = subscribeOn(scheduler)

// Flowable members under the short names the code calls
fun <T : Any, U : Any, R : Any> Flowable<T>.z(
    other: Iterable<U>,
    zipper: (T, U) -> R,
): Flowable<R> = zipWith(other, zipper)
/**
 * Subscribes to one inner Publisher at a time, in upstream order, so outputs keep the order of
 * their items.
 */
fun <T : Any, R : Any> Flowable<T>.i(mapper: (T) -> org.reactivestreams.Publisher<out R>): Flowable<R> =
    concatMap(mapper)
/**
 * Subscribes with no handlers at all; an error goes to RxJavaPlugins.onError.
 */
fun <T : Any> Observable<T>.m0(): io.reactivex.rxjava3.disposables.Disposable = subscribe()
/**
 * Runs onError for its side effect and still passes the error downstream.
 */
fun <T : Any> Single<T>.j(onError: (Throwable) -> Unit): Single<T> = doOnError(onError)
/**
 * Replaces any error with the fixed item.
 */
fun <T : Any> Single<T>.y(item: T): Single<T> = onErrorReturnItem(item)
/**
 * A success value that fails predicate becomes an empty Maybe.
 */
fun <T : Any> Single<T>.n(predicate: (T) -> Boolean): Maybe<T> = filter(predicate)
/**
 * When the Maybe completes empty, neither callback runs.
 */
fun <T : Any> Maybe<T>.l(
    onSuccess: io.reactivex.rxjava3.functions.Consumer<in T>,
    onError: io.reactivex.rxjava3.functions.Consumer<in Throwable>,
): io.reactivex.rxjava3.disposables.Disposable = subscribe(onSuccess, onError)
