package app.destinations

/** Adding a payment method happens on the payment screen. */
typealias AddPaymentMethod = navigation.PaymentDestination
