/*
 * Lets the app's Rx code use RxJava 3's Disposable under this package's name.
 */
package app.rx

typealias Disposable = io.reactivex.rxjava3.disposables.Disposable
