package navigation

/** Where the booking sends a rider who has no payment method: adding one. */
typealias PaymentMethodDestination = app.destinations.AddPaymentMethod
