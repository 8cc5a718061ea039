package fcm.token

import io.reactivex.rxjava3.core.Observable

// Observable.map under the short name, with the result type as its only type argument.
internal fun <R : Any> Observable<out Any>.U(mapper: (Any) -> R): Observable<R> = map(mapper)
