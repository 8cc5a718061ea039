/*
 * Launches a payment for item ids from a fragment and suspends until it yields one of three
 * results.
 */
package app.bootstrap

import androidx.fragment.app.Fragment
import app.paymentmethod.PaymentMethod

interface PaymentLauncher {

    suspend fun launch(
        fragment: Fragment,
        requestCode: Int,
        itemIds: List<String>,
        paymentMethod: PaymentMethod
    ): PaymentResult

    sealed class PaymentResult {
        /**
         * The caller must invoke confirmPayment with a fragment to finish the 3-D Secure step.
         */
        data class PaymentResultStripe3DSecure(
            val confirmPayment: (Fragment) -> Unit
        ) : PaymentResult()
        data object PaymentResultSuccess : PaymentResult()
        data object PaymentResultFailure : PaymentResult()
    }

}
