/*
 * Suspends to load the payment methods for a channel plus an optional preferred one, or an
 * ApiError on failure.
 */
package app.bootstrap

import payment.PaymentChannel
import errors.ApiError
import result.Result
import app.paymentmethod.PaymentMethod

interface PaymentSetupProvider  {

    suspend fun setupPayment(paymentChannel: PaymentChannel): Result<PaymentSetup, ApiError>

    data class PaymentSetup(
        val paymentMethods: List<PaymentMethod>,
        val preferredPaymentMethod: PaymentMethod?
    )

}
