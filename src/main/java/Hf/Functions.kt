// RxJava 3 functional interfaces under the short names the code uses.
package Hf

typealias b_2<T1, T2, R> = io.reactivex.rxjava3.functions.BiFunction<T1, T2, R>
typealias e_2<T> = io.reactivex.rxjava3.functions.Consumer<T>
