/*
 * Builds the rating screen's presenter from a Builder that requires five inputs but keeps only the
 * user module and the args holder. Each read of ratingViewModel creates a new presenter, criteria
 * loader and submitter, all sharing one backend service.
 */
package app.rating

import app.di.provision.UserModule
import core.CoreModule
import payment.PaymentModule

/** Builds the rating screen's view model from the modules it is given. */
class RatingComponent private constructor(
    private val userModule: UserModule,
    private val argsHolder: RatingArgsHolder,
) {

    val ratingViewModel: RatingViewModel
        get() {
            val service = userModule.backendService()
            return RatingPresenter(RatingCriteriaAction(service), ApiRatingSubmitter(service), argsHolder.args)
        }

    class Builder internal constructor() {
        private var coreModule: CoreModule? = null
        private var userModule: UserModule? = null
        private var paymentModule: PaymentModule? = null
        /**
         * Typed Any, so any object satisfies the check in build.
         */
        private var marketingModule: Any? = null
        private var args: RatingArgsHolder? = null

        fun coreModule(module: CoreModule) = apply { coreModule = module }
        fun userModule(module: UserModule) = apply { userModule = module }
        fun paymentModule(module: PaymentModule) = apply { paymentModule = module }
        /** Takes app.marketing.MarketingModule; the rating screen uses nothing of it. */
        fun marketingModule(module: Any) = apply { marketingModule = module }
        fun args(holder: RatingArgsHolder) = apply { args = holder }

        /**
         * Throws IllegalStateException for the first missing input in the order core, payment,
         * marketing, user, args, so all five must be set even though only two reach the component.
         */
        fun build(): RatingComponent {
            checkNotNull(coreModule) { "coreModule must be set" }
            checkNotNull(paymentModule) { "paymentModule must be set" }
            checkNotNull(marketingModule) { "marketingModule must be set" }
            return RatingComponent(
                checkNotNull(userModule) { "userModule must be set" },
                checkNotNull(args) { "args must be set" },
            )
        }
    }

    companion object {
        fun builder() = Builder()
    }
}
