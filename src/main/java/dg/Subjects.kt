// RxJava 2 subjects under the short member names the code calls.
package dg

fun <T : Any> io.reactivex.subjects.Subject<T>.e(value: T) = onNext(value)
