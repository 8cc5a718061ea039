package observable

/** RxJava 3's Observable under the name the flow helpers take. */
typealias ResultObservable<T> = io.reactivex.rxjava3.core.Observable<T>
