package app.belvaren

import io.reactivex.Maybe
import io.reactivex.Observable
import optional.unwrapOrNull
import java.util.Optional

/**
 * The flattening operators above rely on this so that empty optionals are skipped.
 */
fun <T : Any> Optional<T>.toMaybe(): MaybeStream<T> = convertOptional()

// Null results of the mapper complete the Maybe empty.
fun <T : Any, R : Any> Maybe<T>.flatMapNullable(mapper: (T) -> R?): Maybe<R> =
        flatMap { value -> mapper(value)?.let { Maybe.just(it) } ?: Maybe.empty() }

// Null results of the mapper are skipped.
fun <T : Any, R : Any> Observable<T>.flatMapSingleNullable(mapper: (T) -> R?): Observable<R> =
        flatMapMaybe { value -> mapper(value)?.let { Maybe.just(it) } ?: Maybe.empty() }

// Emits the values of present optionals and skips empty ones.
fun <T : Any> Observable<Optional<T>>.flattenOptionalSingle(): Observable<T> =
        flatMapMaybe { it.toMaybe() }

/**
 * A present optional becomes a Maybe that emits its value once; an empty optional becomes a Maybe
 * that completes without emitting.
 */
private fun <T : Any> Optional<T>.convertOptional(): Maybe<T> =
    this.map { Maybe.just(it) }.unwrapOrNull() ?: Maybe.empty()
