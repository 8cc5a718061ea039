package app.destinations

/** Adding a card: the activity's navigator opens the screen the payment router picks for it. */
data object AddPaymentMethod : payment.PaymentInput
