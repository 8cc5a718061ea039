/*
 * Builds a ProductDelegateWrapper around one RetryActions. get() asks the single provider, casts
 * its value and hands it to newInstance, which calls the wrapper's constructor.
 */
package app.home;

import dagger.internal.Factory;
import app.ride.home.ProductDelegateWrapper;

/**
 * Wraps the product selection for the sheet's product content. A new instance per get().
 */
public final class RideCreationFactory implements Factory {
    private final javax.inject.Provider productDelegateProvider;

    public RideCreationFactory(javax.inject.Provider productDelegateProvider) {
        this.productDelegateProvider = productDelegateProvider;
    }

    public static RideCreationFactory create(javax.inject.Provider productDelegateProvider) {
        return new RideCreationFactory(productDelegateProvider);
    }

    /**
     * Callers that already hold a RetryActions can call this directly and skip the provider. The
     * product slots of the map and buttons factories take the same RetryActions type.
     */
    public static ProductDelegateWrapper newInstance(app.booking.RetryActions productDelegate) {
        return new ProductDelegateWrapper(productDelegate);
    }

    @Override
    public ProductDelegateWrapper get() {
        return newInstance(
                (app.booking.RetryActions) productDelegateProvider.get()
        );
    }
}
