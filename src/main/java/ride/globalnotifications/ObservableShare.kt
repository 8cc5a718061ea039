package ride.globalnotifications

import io.reactivex.rxjava3.core.Observable

/** Observable.share under the short name the monitors call. */
internal fun <T : Any> Observable<T>.g0(): Observable<T> = share()
