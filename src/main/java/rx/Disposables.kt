package rx

/** The disposables a binder adds its subscriptions to, cleared with its view. */
typealias Disposables = io.reactivex.rxjava3.disposables.CompositeDisposable
