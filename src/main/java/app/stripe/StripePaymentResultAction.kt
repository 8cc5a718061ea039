package app.stripe

import android.content.Intent
import com.stripe.android.model.StripeIntent
import stripe.StripeAdapter

/** Reads the outcome of a payment confirmed with the payment service from its activity result. */
interface StripePaymentResultAction {
    suspend operator fun invoke(requestCode: Int, intent: Intent?): Outcome

    enum class Outcome { Failed, Succeeded }
}

class StripePaymentResult(private val stripeAdapter: StripeAdapter) : StripePaymentResultAction {
    override suspend fun invoke(requestCode: Int, intent: Intent?): StripePaymentResultAction.Outcome =
        if (stripeAdapter.paymentResult(requestCode, intent) == StripeIntent.Status.Succeeded) StripePaymentResultAction.Outcome.Succeeded
        else StripePaymentResultAction.Outcome.Failed
}
