/*
 * Builds a PaymentsClient by passing the result of d() on the given j_2 config to the
 * PaymentsClientFactory.
 */
package app.googlepay

import com.google.android.gms.wallet.PaymentsClient
import com.stripe.android.googlepaylauncher.j_2
import payments.PaymentsClientFactory
import com.stripe.android.googlepaylauncher.d

internal abstract class GooglePayWallet {
    companion object {
        fun createClient(
            googlePayConfig: j_2,
            paymentsClientFactory: PaymentsClientFactory,
        ): PaymentsClient {
            return paymentsClientFactory.create(googlePayConfig.d())
        }
    }
}
