// RxJava 3 Schedulers under the short names the code uses.
package cg

typealias Schedulers = io.reactivex.rxjava3.schedulers.Schedulers

object a_2 {
    fun a(): io.reactivex.rxjava3.core.Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation()
    fun b(): io.reactivex.rxjava3.core.Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io()
}
