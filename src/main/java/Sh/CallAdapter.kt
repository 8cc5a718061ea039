// Retrofit's RxJava 3 call adapter under the short name the code uses.
package Sh

typealias h_2 = retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
