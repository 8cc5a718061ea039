package stripe

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent
import result.Result

/** The app's door to Stripe: confirms setups and reads their outcome from the activity result. */
class StripeAdapter(private val stripe: Stripe) {

    /** The provider's connected account the next confirmations are made for. */
    fun initialize(stripeAccountId: String?) {
        stripe.stripeAccountId = stripeAccountId
    }

    fun confirmSetupIntent(fragment: Fragment, params: ConfirmSetupIntentParams) {
        stripe.confirmSetupIntent(fragment, params)
    }

    /** Confirms the setup from [activity]; its outcome comes back as the activity result of its screen. */
    fun confirmSetupIntent(activity: FragmentActivity, params: ConfirmSetupIntentParams) {
        stripe.confirmSetupIntent(activity, params)
    }

    /** Confirms the payment [clientSecret] of the provider's account [publicApiKey] names. */
    fun confirm(fragment: Fragment, clientSecret: String, publicApiKey: String?) {
        stripe.confirmPayment(fragment, clientSecret)
    }

    /** The status of the payment the activity result reports; null when it reports none. */
    fun paymentResult(requestCode: Int, data: Intent?): StripeIntent.Status? = stripe.onPaymentResult(requestCode, data)

    /** The setup the activity result reports; a failure when it reports none. */
    fun handleResult(requestCode: Int, data: Intent?): Result<SetupIntent, Exception> =
        stripe.onSetupResult(requestCode, data)?.let { Result.Success(it) }
            ?: Result.Failure(IllegalStateException("no setup result for request $requestCode"))
}
