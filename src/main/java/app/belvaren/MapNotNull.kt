package app.belvaren

import io.reactivex.rxjava3.core.Observable

/** Maps each value; null results are skipped. */
fun <T : Any, R : Any> Observable<T>.mapNotNull(mapper: (T) -> R?): Observable<R> = mapNullable(mapper)
