// Stand-in for Stripe's SetupIntent (stripe-android is not served here): the outcome of a confirmed setup.
package com.stripe.android.model

data class SetupIntent(
    val clientSecret: String,
    private val status: StripeIntent.Status,
    private val paymentMethodId: String?,
) : StripeIntent {
    fun status(): StripeIntent.Status = status

    /** The stored payment method's id, set once the setup succeeded. */
    fun paymentMethodId(): String? = paymentMethodId
}
