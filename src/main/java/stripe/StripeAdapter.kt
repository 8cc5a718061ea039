package stripe

import android.content.Intent
import androidx.fragment.app.Fragment
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.SetupIntent
import result.Result

/** The app's door to Stripe: confirms setups and reads their outcome from the activity result. */
class StripeAdapter(private val stripe: Stripe) {

    fun confirmSetupIntent(fragment: Fragment, params: ConfirmSetupIntentParams) {
        stripe.confirmSetupIntent(fragment, params)
    }

    /** The setup the activity result reports; a failure when it reports none. */
    fun handleResult(requestCode: Int, data: Intent?): Result<SetupIntent, Exception> =
        stripe.onSetupResult(requestCode, data)?.let { Result.Success(it) }
            ?: Result.Failure(IllegalStateException("no setup result for request $requestCode"))
}
