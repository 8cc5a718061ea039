// Stand-in for Stripe's CardParams (stripe-android is not served here): the card the user entered.
package com.stripe.android.model

data class CardParams(
    val number: String,
    val expMonth: Int,
    val expYear: Int,
    val cvc: String?,
)
