/*
 * Picks the preferred payment method among the given candidates by delegating to the repository,
 * passing a null result straight through.
 */
package app.bootstrap

import app.payment.PreferredPaymentMethodRepository
import app.paymentmethod.PaymentMethod

class PreferredPaymentMethodResolver(
    private val preferredPaymentMethodRepository: PreferredPaymentMethodRepository
) : FindPreferredPaymentMethodAction {

    override fun resolvePreferred(paymentMethods: Collection<PaymentMethod>): PaymentMethod? {
        return preferredPaymentMethodRepository.resolvePreferred(paymentMethods)
    }
}
