package dg

import com.jakewharton.rxrelay3.Relay

// The app's action relay where it is named without a type: any relay of any value.
typealias ActionRelay = Relay<Any>

// Side effects a knot hands to its view model, on a plain RxRelay.
typealias SideEffects<T> = Relay<T>

// What the stores call on such a relay: each pushes the value to the relay's subscribers.
fun <T : Any> Relay<T>.emit(value: T) = accept(value)

fun <T : Any> Relay<T>.send(value: T) = accept(value)

fun <T : Any> Relay<T>.emitError(error: T) = accept(error)

operator fun <T : Any> Relay<T>.invoke(value: T) = accept(value)
