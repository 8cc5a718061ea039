package app.bootstrap

import androidx.fragment.app.Fragment
import app.paymentmethod.PaymentMethod

interface PaymentLauncher {

    suspend fun launch(
        fragment: Fragment,
        requestCode: Int,
        availablePaymentMethods: List<PaymentMethod>,
        selectedPaymentMethod: PaymentMethod?
    ): PaymentResult

    sealed class PaymentResult {
        /**
         * Not a final outcome. It carries the confirmation step, which still needs a fragment and
         * a request code to run.
         */
        data class Stripe3DSecure(
            val confirmPayment: (Fragment, Int) -> Unit
        ) : PaymentResult()
        data object Success : PaymentResult()
        data object Failure : PaymentResult()
    }

}
