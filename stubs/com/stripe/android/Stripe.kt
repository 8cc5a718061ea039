// Stand-in for Stripe's client (stripe-android is not served here). It reaches no payment service:
// a confirmed setup comes back unpaid (RequiresPaymentMethod, no payment method) unless the test
// that made it passes another [outcome].
package com.stripe.android

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent

class Stripe(
    context: Context,
    val publishableKey: String,
    private val outcome: StripeIntent.Status = StripeIntent.Status.RequiresPaymentMethod,
) {
    private var confirmed: SetupIntent? = null

    /** Confirms the setup; its outcome arrives as the activity result of [SETUP_REQUEST_CODE]. */
    fun confirmSetupIntent(fragment: Fragment, params: ConfirmSetupIntentParams) {
        val paymentMethodId = when (outcome) {
            StripeIntent.Status.Succeeded ->
                params.paymentMethodId ?: params.cardParams?.let { "pm_card_${it.number.takeLast(4)}" }
                    ?: params.sepaDebit?.let { "pm_sepa_${it.iban.takeLast(4)}" }
            StripeIntent.Status.RequiresPaymentMethod -> null
        }
        confirmed = SetupIntent(params.clientSecret, outcome, paymentMethodId)
    }

    /** The setup confirmed last, when the activity result is the setup's; null otherwise. */
    fun onSetupResult(requestCode: Int, data: Intent?): SetupIntent? =
        if (requestCode == SETUP_REQUEST_CODE) confirmed else null

    private var confirmedPayment: StripeIntent.Status? = null

    /** Confirms the payment [clientSecret]; its outcome arrives as the activity result of [PAYMENT_REQUEST_CODE]. */
    fun confirmPayment(fragment: Fragment, clientSecret: String) {
        confirmedPayment = outcome
    }

    /** The status of the payment confirmed last, when the activity result is the payment's; null otherwise. */
    fun onPaymentResult(requestCode: Int, data: Intent?): StripeIntent.Status? =
        if (requestCode == PAYMENT_REQUEST_CODE) confirmedPayment else null

    companion object {
        const val PAYMENT_REQUEST_CODE = 50_000
        const val SETUP_REQUEST_CODE = 50_001
    }
}
