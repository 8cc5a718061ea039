/*
 * Passes the repository's flow of payment method lists through the PaymentMethodStream interface
 * unchanged.
 */
package app.bootstrap

import app.payment.PaymentRepository
import app.paymentmethod.PaymentMethod
import kotlinx.coroutines.flow.Flow

class PaymentMethodStreamProvider(
    private val repository: PaymentRepository,
) : PaymentMethodStream {

    override fun streamPaymentMethods(): Flow<List<PaymentMethod>> = repository.stream()
}
