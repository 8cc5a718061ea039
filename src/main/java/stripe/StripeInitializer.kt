package stripe

import bootstrap.BootstrapRepository
import com.dormeria.lib.api.models.ApiProvider.PaymentServiceProvider
import result.Result

/**
 * Initialises the payment service's client for the provider's connected account, which the
 * bootstrap names; a provider that doesn't pay through the service declines it.
 */
class StripeInitializer(
    private val bootstrapRepository: BootstrapRepository,
    private val stripeAdapter: StripeAdapter,
) : StripeInitAction {
    override suspend fun initialize(): Result<Unit, StripeInitError> =
        when (val load = bootstrapRepository.load()) {
            is BootstrapRepository.LoadResult.Failure -> Result.Failure(StripeInitError.Unknown)
            is BootstrapRepository.LoadResult.Success -> {
                val provider = load.response.provider
                if (provider.psp != PaymentServiceProvider.STRIPE) Result.Failure(StripeInitError.Declined)
                else Result.Success(stripeAdapter.initialize(provider.stripeAccountId))
            }
        }
}
