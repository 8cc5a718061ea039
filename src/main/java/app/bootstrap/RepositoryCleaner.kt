/*
 * Forwards clear requests to the payment repository through the RepositoryClear interface.
 */
package app.bootstrap

import app.payment.PaymentRepository

class RepositoryCleaner(
    private val repository: PaymentRepository,
) : RepositoryClear {

    override fun clear() = repository.clear()
}
