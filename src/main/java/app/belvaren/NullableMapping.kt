package app.belvaren

import io.reactivex.Maybe

/** The Maybe that the optional operators in this package build. */
typealias MaybeStream<T> = Maybe<T>

// Null results of the mapper are skipped.
fun <T : Any, R : Any> io.reactivex.rxjava3.core.Observable<T>.mapNullable(mapper: (T) -> R?): io.reactivex.rxjava3.core.Observable<R> =
    concatMapMaybe { value -> mapper(value)?.let { io.reactivex.rxjava3.core.Maybe.just(it) } ?: io.reactivex.rxjava3.core.Maybe.empty() }

fun <T : Any, R : Any> io.reactivex.Observable<T>.mapNullable(mapper: (T) -> R?): io.reactivex.Observable<R> =
    concatMapMaybe { value -> mapper(value)?.let { Maybe.just(it) } ?: Maybe.empty() }
