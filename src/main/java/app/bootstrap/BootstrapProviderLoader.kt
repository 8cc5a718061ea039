/*
 * Loads the bootstrap response and merges the payment methods of every provider set matching the
 * channel into one set, throwing IllegalStateException when the response, its provider or the
 * filtered sets come back null.
 */
package app.bootstrap

import bootstrap.BootstrapRepository
import bootstrap.loadBootstrapResponse
import paymentdata.PaymentMethodData
import payment.PaymentChannel

internal class BootstrapProviderLoader(
    private val bootstrapRepository: BootstrapRepository
) : GetPaymentMethodTypesAction {

    override suspend fun loadProviderSets(channel: PaymentChannel): Set<PaymentMethodData> = loadBootstrapResponse(bootstrapRepository)
        ?.provider()
        ?.let {
            it.filterProviderSets(channel)
                ?.flatMap(
                    PaymentMethodData::paymentMethodsOf
                )?.toSet()
        } ?: error("failed to load bootstrap")
}
