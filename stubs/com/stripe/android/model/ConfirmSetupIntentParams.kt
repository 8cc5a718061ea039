// Stand-in for Stripe's ConfirmSetupIntentParams (stripe-android is not served here): what a SEPA setup confirms.
package com.stripe.android.model

data class ConfirmSetupIntentParams(
    val clientSecret: String,
    val paymentMethodId: String? = null,
)
