// Stand-in for Stripe's ConfirmSetupIntentParams (stripe-android is not served here): what a card or SEPA setup confirms.
package com.stripe.android.model

data class ConfirmSetupIntentParams(
    val clientSecret: String,
    val paymentMethodId: String? = null,
    /** The card to set up, when a card is confirmed. */
    val cardParams: CardParams? = null,
    /** The SEPA debit mandate to set up, when a bank account is confirmed. */
    val sepaDebit: PaymentMethodCreateParams.SepaDebit? = null,
)
