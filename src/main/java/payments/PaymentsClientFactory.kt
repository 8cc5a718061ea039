/*
 * Turns the Stripe Google Pay environment into the matching Google Wallet environment constant and
 * builds a PaymentsClient with it for the given context.
 */
package payments

import android.content.Context
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.stripe.android.googlepaylauncher.GooglePayEnvironment

/** Makes the Google Pay client for the environment of the app's Google Pay configuration. */
class PaymentsClientFactory(private val context: Context) {
    fun create(environment: GooglePayEnvironment): PaymentsClient {
        // The when must be exhaustive over both environments, so a new environment value fails to
        // compile here instead of falling through.
        val walletEnvironment = when (environment) {
            GooglePayEnvironment.Production -> WalletConstants.ENVIRONMENT_PRODUCTION
            GooglePayEnvironment.Test -> WalletConstants.ENVIRONMENT_TEST
        }
        return Wallet.getPaymentsClient(context, Wallet.WalletOptions.Builder().setEnvironment(walletEnvironment).build())
    }
}
