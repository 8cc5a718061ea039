package reactive

/** RxJava 3's Observable under the name the screens import. */
typealias Observable<T> = io.reactivex.rxjava3.core.Observable<T>
