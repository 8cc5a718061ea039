/*
 * Satisfies BootstrapLoader by forwarding load straight to the payment repository.
 */
package app.bootstrap

import app.payment.PaymentRepository

internal class BootstrapRepositoryDelegate(
    private val repository: PaymentRepository
) : BootstrapLoader {

    override suspend fun load() = repository.load()
}
