package app.belvaren

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable

// Null results of the mapper are skipped.
@JvmName("flatMapSingleNullable3")
fun <T : Any, R : Any> Observable<T>.flatMapSingleNullable(mapper: (T) -> R?): Observable<R> =
    flatMapMaybe { value -> mapper(value)?.let { Maybe.just(it) } ?: Maybe.empty() }

// Null results of the mapper complete the Maybe empty.
@JvmName("flatMapNullable3")
fun <T : Any, R : Any> Maybe<T>.flatMapNullable(mapper: (T) -> R?): Maybe<R> =
    flatMap { value -> mapper(value)?.let { Maybe.just(it) } ?: Maybe.empty() }

// Null results of the mapper are skipped.
@JvmName("flatMapNullableObservable3")
fun <T : Any, R : Any> Observable<T>.flatMapNullable(mapper: (T) -> R?): Observable<R> = flatMapSingleNullable(mapper)

// Emits the values of present optionals and skips empty ones.
@JvmName("flattenOptionalSingle3")
fun <T : Any> Observable<java.util.Optional<T>>.flattenOptionalSingle(): Observable<T> =
    filter { it.isPresent }.map { it.get() }
