package payment

/** The user's payment method, under the name these screens import it by. */
typealias PaymentMethod = app.paymentmethod.PaymentMethod
