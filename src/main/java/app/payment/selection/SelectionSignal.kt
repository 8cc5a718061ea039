package app.payment.selection

/** A signal the booking sends its screen: a cancellation notice, a navigation, ... */
typealias SelectionSignal = Any
