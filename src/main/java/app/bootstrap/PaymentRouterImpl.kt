/*
 * Chooses the add-payment-method destination for a payment method type from the service provider
 * in the loaded bootstrap response. A failed bootstrap load, or a provider with no destination for
 * the type, yields ApiError.failure(). The NONE provider for every type, and the STRIPE provider
 * for PayPal, are such cases and are logged at error level. For the SELVATEC provider every type
 * goes through resolveSelvaTecAccess, which fetches the user's account flag before a destination
 * is picked.
 */
package app.bootstrap

import app.log.LogLevel
import app.payment.ui.map
import app.log.Logger
import bootstrap.BootstrapRepository
import com.dormeria.lib.api.models.ApiProvider.PaymentServiceProvider
import destination.PaymentInputs
import destination.StripeCreditCard
import destination.StripeSepa
import errors.ApiError
import result.Result
import result.mapError
import result.success

internal class PaymentRouterImpl(
    private val bootstrapRepository: BootstrapRepository,
    private val userHasSelvaTecAccountAction: UserProfileFetch
) : GetAddPaymentMethodScreenAction {

    /**
     * Calls bootstrapRepository.load on every route call rather than keeping a result between
     * calls.
     */
    override suspend fun route(type: GetAddPaymentMethodScreenAction.PaymentMethodType): Result<PaymentInputs, ApiError> = when (val loadResult = bootstrapRepository.load()) {
        is BootstrapRepository.LoadResult.Failure -> ApiError.failure()
        is BootstrapRepository.LoadResult.Success -> {
            val paymentProvider = loadResult.response.provider().serviceProvider()

            // Both when blocks are used as expressions, so they must cover every type and provider
            // constant; adding one fails compilation until a branch is written.
            when (type) {
                GetAddPaymentMethodScreenAction.PaymentMethodType.CreditCard -> when (paymentProvider) {
                    // With SELVATEC, the destination depends on whether the user already has an
                    // account, so an extra fetch is needed.
                    PaymentServiceProvider.SELVATEC -> resolveSelvaTecAccess(type)
                    PaymentServiceProvider.STRIPE -> success(StripeCreditCard)
                    PaymentServiceProvider.NONE -> {
                        // The isLoggable check avoids building the message string when error
                        // logging is off.
                        if (Logger.isLoggable(LogLevel.ERROR)) {
                            Logger.error(this, "No possible destination for: $type", null)
                        }
                        ApiError.failure()
                    }
                }

                // PayPal has no STRIPE destination, so that provider fails the same way as NONE.
                GetAddPaymentMethodScreenAction.PaymentMethodType.Paypal -> when (paymentProvider) {
                    PaymentServiceProvider.SELVATEC -> resolveSelvaTecAccess(type)
                    PaymentServiceProvider.STRIPE, PaymentServiceProvider.NONE -> {
                        if (Logger.isLoggable(LogLevel.ERROR)) {
                            Logger.error(this, "No possible destination for: $type", null)
                        }
                        ApiError.failure()
                    }
                }

                GetAddPaymentMethodScreenAction.PaymentMethodType.Sepa -> when (paymentProvider) {
                    PaymentServiceProvider.SELVATEC -> resolveSelvaTecAccess(type)
                    PaymentServiceProvider.STRIPE -> success(StripeSepa)
                    PaymentServiceProvider.NONE -> {
                        if (Logger.isLoggable(LogLevel.ERROR)) {
                            Logger.error(this, "No possible destination for: $type", null)
                        }
                        ApiError.failure()
                    }
                }
            }
        }
    }

    /**
     * The fetched flag picks withSelvaTec or withoutSelvaTec. Any fetch error becomes
     * ApiError.Generic, so the original error does not reach the caller.
     */
    private suspend fun resolveSelvaTecAccess(
        type: GetAddPaymentMethodScreenAction.PaymentMethodType
    ) = userHasSelvaTecAccountAction.fetch().map {
        if (it) withSelvaTec(type) else withoutSelvaTec(type)
    }.mapError { ApiError.Generic }
}
