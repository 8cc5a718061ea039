package destination

import payment.PaymentInput

/** Where a payment method is added. */
typealias PaymentInputs = PaymentInput

/** The screen that adds a card through Stripe. */
data object StripeCreditCard : PaymentInput

/** The screen that adds a SEPA direct debit mandate through Stripe. */
data object StripeSepa : PaymentInput
