package rxutil

import app.belvaren.flatMapSingleNullable as flatMapNonNull
import io.reactivex.rxjava3.core.Observable

/** Maps each value; values the mapper maps to null are skipped. */
fun <T : Any, R : Any> Observable<T>.flatMapSingleNullable(mapper: (T) -> R?): Observable<R> = flatMapNonNull(mapper)
