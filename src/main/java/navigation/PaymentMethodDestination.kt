package navigation

/** The payment methods, where the booking sends a rider who has none. */
typealias PaymentMethodDestination = PaymentDestination
