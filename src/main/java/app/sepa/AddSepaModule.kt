/*
 * Builds the AddSepa view model by passing its five dependencies, by name, to
 * AddSepaViewModelImpl, so callers see it only as the AddSepaViewModel type.
 */
package app.sepa

import app.bootstrap.AddStripePaymentMethodAction
import app.userprofile.UserProfileRepository
import bootstrap.BootstrapRepository
import passenger.api.ApiService
import stripe.StripeAdapter

/**
 * Module for the AddSepa feature.
 */
internal class AddSepaModule {
    /**
     * The module holds no fields, so each call creates a new AddSepaViewModelImpl and nothing is
     * cached here.
     */
    fun provideViewModel(
        addStripePaymentMethodAction: AddStripePaymentMethodAction,
        userProfileRepository: UserProfileRepository,
        bootstrapRepository: BootstrapRepository,
        iokiService: ApiService,
        stripeAdapter: StripeAdapter,
    ): AddSepaViewModel = AddSepaViewModelImpl(
        addStripePaymentMethodAction = addStripePaymentMethodAction,
        userProfileRepository = userProfileRepository,
        bootstrapRepository = bootstrapRepository,
        iokiService = iokiService,
        stripeAdapter = stripeAdapter,
    )
}
