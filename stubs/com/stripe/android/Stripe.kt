// Stand-in for Stripe's client (stripe-android is not served here). It reaches no payment service:
// a confirmed setup or payment comes back unpaid (RequiresPaymentMethod, no payment method) unless
// the test that made it passes another [outcome], or sets [nextOutcome] for the clients the app made.
// Like Stripe's own confirmation screen, it hands its outcome back as the activity result of the
// screen that confirmed.
package com.stripe.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent

class Stripe(
    context: Context,
    val publishableKey: String,
    private val outcome: StripeIntent.Status? = null,
) {
    /** The provider's connected account the confirmations are made for. */
    var stripeAccountId: String? = null

    private var confirmed: SetupIntent? = null

    private val status: StripeIntent.Status get() = outcome ?: nextOutcome

    /** Confirms the setup; its outcome arrives as [fragment]'s activity result of [SETUP_REQUEST_CODE]. */
    fun confirmSetupIntent(fragment: Fragment, params: ConfirmSetupIntentParams) {
        confirm(params)
        deliver(SETUP_REQUEST_CODE) { fragment.takeIf { it.isAdded }?.onActivityResult(SETUP_REQUEST_CODE, Activity.RESULT_OK, null) }
    }

    /** Confirms the setup; its outcome arrives as the activity result of [activity]'s screen on top. */
    fun confirmSetupIntent(activity: FragmentActivity, params: ConfirmSetupIntentParams) {
        confirm(params)
        deliver(SETUP_REQUEST_CODE) { resumed(activity.supportFragmentManager)?.onActivityResult(SETUP_REQUEST_CODE, Activity.RESULT_OK, null) }
    }

    private fun confirm(params: ConfirmSetupIntentParams) {
        val paymentMethodId = when (status) {
            StripeIntent.Status.Succeeded ->
                params.paymentMethodId ?: params.cardParams?.let { "pm_card_${it.number.takeLast(4)}" }
                    ?: params.sepaDebit?.let { "pm_sepa_${it.iban.takeLast(4)}" }
            StripeIntent.Status.RequiresPaymentMethod -> null
        }
        confirmed = SetupIntent(params.clientSecret, status, paymentMethodId)
    }

    private fun deliver(requestCode: Int, result: () -> Unit) {
        Handler(Looper.getMainLooper()).post(result)
    }

    /** The innermost resumed screen, which is the one that confirmed. */
    private fun resumed(manager: FragmentManager): Fragment? =
        manager.fragments.lastOrNull { it.isResumed }?.let { resumed(it.childFragmentManager) ?: it }

    /** The setup confirmed last, when the activity result is the setup's; null otherwise. */
    fun onSetupResult(requestCode: Int, data: Intent?): SetupIntent? =
        if (requestCode == SETUP_REQUEST_CODE) confirmed else null

    private var confirmedPayment: StripeIntent.Status? = null

    /** Confirms the payment [clientSecret]; its outcome arrives as the activity result of [PAYMENT_REQUEST_CODE]. */
    fun confirmPayment(fragment: Fragment, clientSecret: String) {
        confirmedPayment = status
    }

    /** The status of the payment confirmed last, when the activity result is the payment's; null otherwise. */
    fun onPaymentResult(requestCode: Int, data: Intent?): StripeIntent.Status? =
        if (requestCode == PAYMENT_REQUEST_CODE) confirmedPayment else null

    companion object {
        const val PAYMENT_REQUEST_CODE = 50_000
        const val SETUP_REQUEST_CODE = 50_001

        /** What the service answers clients made without an outcome; only a test sets another. */
        @JvmStatic
        var nextOutcome: StripeIntent.Status = StripeIntent.Status.RequiresPaymentMethod
    }
}
