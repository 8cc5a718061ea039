/*
 * Builds RatingViewModel through RatingComponent, wiring the shared module instances and the
 * screen's RatingArgs wrapped in RatingArgsHolder.
 */
package app.rating

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.provision.UserModule
import core.CoreModule
import app.marketing.MarketingModule
import models.RatingArgs
import payment.PaymentModule

class RatingViewModelFactory(
    private val args: RatingArgs,
) : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted; each call builds a new component and casts its ratingViewModel
     * to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RatingComponent.builder()
            .coreModule(CoreModule.instance())
            .userModule(UserModule.instance())
            .paymentModule(PaymentModule.instance())
            .marketingModule(MarketingModule.instance())
            .args(RatingArgsHolder(args))
            .build()
            .ratingViewModel as T
    }
}
