// Reactive Streams Publisher under the short name the code uses.
package Qh

typealias a_2<T> = org.reactivestreams.Publisher<T>
