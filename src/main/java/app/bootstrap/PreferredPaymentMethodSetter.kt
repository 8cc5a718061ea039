/*
 * Passes a chosen payment method straight to the preferred-payment repository to be saved, meeting
 * the PreferredPaymentSetter contract.
 */
package app.bootstrap

import app.payment.PreferredPaymentRepository
import app.paymentmethod.PaymentMethod

class PreferredPaymentMethodSetter(
    private val preferredPaymentMethodRepository: PreferredPaymentRepository,
) : PreferredPaymentSetter {

    override fun savePreferred(paymentMethod: PaymentMethod) {
        preferredPaymentMethodRepository.save(paymentMethod)
    }
}
