// Stand-in for Stripe's PaymentMethodCreateParams (stripe-android is not served here): the bank account of a SEPA debit setup.
package com.stripe.android.model

class PaymentMethodCreateParams private constructor() {
    /** The account holder's IBAN, name and e-mail, as a SEPA debit mandate names them. */
    data class SepaDebit(val iban: String, val name: String, val email: String)
}
