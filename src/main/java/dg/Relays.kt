// RxRelay 3 types under the short names the code uses.
package dg

typealias a_2<T> = com.jakewharton.rxrelay3.BehaviorRelay<T>
typealias b_2<T> = com.jakewharton.rxrelay3.PublishRelay<T>
typealias d_2<T> = com.jakewharton.rxrelay3.Relay<T>

// Relay members under the short names the code calls
fun <T : Any> com.jakewharton.rxrelay3.Relay<T>.C0(): com.jakewharton.rxrelay3.Relay<T> = toSerialized()
fun <T : Any> com.jakewharton.rxrelay3.Relay<T>.e(value: T) = accept(value)
fun <T : Any> com.jakewharton.rxrelay3.BehaviorRelay<T>.G0(): T? = value
