// RxJava 3 disposables under the short names the code uses.
package Ff

typealias a_2 = io.reactivex.rxjava3.disposables.CompositeDisposable
typealias b_2 = io.reactivex.rxjava3.disposables.Disposable

// Disposable members under the short names the code calls
fun io.reactivex.rxjava3.disposables.Disposable.b() = dispose()
