package Cf

import io.reactivex.rxjava3.core.Observable

// Observable.filter under the short name the code calls
fun <T : Any> Observable<T>.w(predicate: (T) -> Boolean): Observable<T> = filter(predicate)
