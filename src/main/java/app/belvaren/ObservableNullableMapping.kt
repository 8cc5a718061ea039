package app.belvaren

import io.reactivex.rxjava3.core.Observable

/** [source] mapped by [mapper]; null results are skipped. */
fun <T : Any, R : Any> flatMapSingleNullable(source: Observable<T>, mapper: (T) -> R?): Observable<R> =
    source.flatMapSingleNullable(mapper)
