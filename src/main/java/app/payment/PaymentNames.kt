package app.payment

/** The user's payment method, as the payment screens name it here. */
typealias PaymentMethod = app.paymentmethod.PaymentMethod

/** What is being paid for, as the payment screens name it here. */
typealias PaymentChannel = payment.PaymentChannel
