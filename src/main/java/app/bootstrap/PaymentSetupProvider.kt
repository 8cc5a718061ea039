package app.bootstrap

import paymentmodel.PaymentChannel
import paymentmodel.PaymentMethod

interface PaymentSetupProvider  {

    suspend fun setupPayment(paymentChannel: PaymentChannel): PaymentSetup

    /**
     * The preferred method is nullable, so consumers must handle having none.
     */
    data class PaymentSetup(
        val paymentMethods: List<PaymentMethod>,
        val preferredPaymentMethod: PaymentMethod?
    )

}
