/*
 * Reports, as an RxJava Single run on the IO dispatcher, whether the bootstrap configuration
 * enables a payment method type.
 */
package app.bootstrap

import bootstrap.BootstrapRepository
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import paymentmethods.PaymentMethod

internal class BootstrapTypeChecker(
    private val bootstrapRepository: BootstrapRepository
) : BootstrapFeatureGate {

    override fun isTypeEnabled(type: PaymentMethod.Type): Single<Boolean> = rxSingle(Dispatchers.IO) {
        // A failed load makes the Single emit an IllegalStateException rather than false.
        when (val loadResult = bootstrapRepository.load()) {
            is BootstrapRepository.LoadResult.Failure -> error("failed loading bootstrap")
            is BootstrapRepository.LoadResult.Success -> {
                // The provider-wide payment-methods switch is checked first; when it is off, every
                // type is reported disabled without asking isEnabledFor.
                when {
                    loadResult.response.provider().paymentMethods().isEnabled() -> loadResult.response.isEnabledFor(type)
                    else -> false
                }
            }
        }
    }
}
