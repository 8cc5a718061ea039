/*
 * Dagger factory that assembles a new PaymentMethodsLoader on each get() from five collaborators:
 * the payment-method-types action, the bootstrap loader, the preferred-payment-method finder, an
 * Initializer and a StringPreference. get() reads each provider at that moment and casts the
 * result, and newInstance passes the five values on in the order the PaymentMethodsLoader
 * constructor takes them.
 */
package app.booking.actions;

import dagger.internal.Factory;
import app.bootstrap.BootstrapLoader;
import app.bootstrap.FindPreferredPaymentMethodAction;
import app.bootstrap.GetPaymentMethodTypesAction;
import preferences.StringPreference;

public final class MapFactory implements Factory {
    private final javax.inject.Provider getPaymentMethodTypesActionProvider;
    private final javax.inject.Provider bootstrapLoaderProvider;
    private final javax.inject.Provider findPreferredPaymentMethodActionProvider;
    /**
     * Yields this package's Initializer, whose initialize call completes with a Boolean.
     */
    private final javax.inject.Provider initializerProvider;
    /**
     * Yields the StringPreference handed to the loader last.
     */
    private final javax.inject.Provider stringPreferenceProvider;

    /**
     * The constructor and create keep the five providers in the fixed order get() relies on;
     * swapping two providers of different types makes get() throw ClassCastException.
     */
    public MapFactory(javax.inject.Provider getPaymentMethodTypesActionProvider, javax.inject.Provider bootstrapLoaderProvider,
                      javax.inject.Provider findPreferredPaymentMethodActionProvider, javax.inject.Provider initializerProvider,
                      javax.inject.Provider stringPreferenceProvider) {
        this.getPaymentMethodTypesActionProvider = getPaymentMethodTypesActionProvider;
        this.bootstrapLoaderProvider = bootstrapLoaderProvider;
        this.findPreferredPaymentMethodActionProvider = findPreferredPaymentMethodActionProvider;
        this.initializerProvider = initializerProvider;
        this.stringPreferenceProvider = stringPreferenceProvider;
    }

    public static MapFactory create(javax.inject.Provider getPaymentMethodTypesActionProvider, javax.inject.Provider bootstrapLoaderProvider,
                                    javax.inject.Provider findPreferredPaymentMethodActionProvider, javax.inject.Provider initializerProvider,
                                    javax.inject.Provider stringPreferenceProvider) {
        return new MapFactory(getPaymentMethodTypesActionProvider, bootstrapLoaderProvider,
                findPreferredPaymentMethodActionProvider, initializerProvider, stringPreferenceProvider);
    }

    public static PaymentMethodsLoader newInstance(GetPaymentMethodTypesAction getPaymentMethodTypesAction,
                                                   BootstrapLoader bootstrapLoader,
                                                   FindPreferredPaymentMethodAction findPreferredPaymentMethodAction,
                                                   Initializer initializer, StringPreference stringPreference) {
        return new PaymentMethodsLoader(getPaymentMethodTypesAction, bootstrapLoader,
                findPreferredPaymentMethodAction, initializer, stringPreference);
    }

    @Override
    public PaymentMethodsLoader get() {
        // Arguments are evaluated left to right, so providers are asked in field order; whether
        // the loader receives shared or fresh collaborators depends on what each provider returns.
        return newInstance(
                (GetPaymentMethodTypesAction) getPaymentMethodTypesActionProvider.get(),
                (BootstrapLoader) bootstrapLoaderProvider.get(),
                (FindPreferredPaymentMethodAction) findPreferredPaymentMethodActionProvider.get(),
                (Initializer) initializerProvider.get(),
                (StringPreference) stringPreferenceProvider.get()
        );
    }
}
