package app.booking.actions;

import app.bootstrap.BootstrapLoader;
import app.bootstrap.FindPreferredPaymentMethodAction;
import app.bootstrap.GetPaymentMethodTypesAction;
import preferences.StringPreference;

/**
 * Builds a new PaymentMethodsLoader per get() from five providers, each of which is read again on
 * every call.
 */
public final class MapFactory implements Af.e_2 {
    private final fg.a_2 getPaymentMethodTypesActionProvider;
    private final fg.a_2 bootstrapLoaderProvider;
    private final fg.a_2 findPreferredPaymentMethodActionProvider;
    private final fg.a_2 initializerProvider;
    private final fg.a_2 stringPreferenceProvider;

    public MapFactory(fg.a_2 getPaymentMethodTypesActionProvider, fg.a_2 bootstrapLoaderProvider,
                      fg.a_2 findPreferredPaymentMethodActionProvider, fg.a_2 initializerProvider,
                      fg.a_2 stringPreferenceProvider) {
        this.getPaymentMethodTypesActionProvider = getPaymentMethodTypesActionProvider;
        this.bootstrapLoaderProvider = bootstrapLoaderProvider;
        this.findPreferredPaymentMethodActionProvider = findPreferredPaymentMethodActionProvider;
        this.initializerProvider = initializerProvider;
        this.stringPreferenceProvider = stringPreferenceProvider;
    }

    public static MapFactory create(fg.a_2 getPaymentMethodTypesActionProvider, fg.a_2 bootstrapLoaderProvider,
                                    fg.a_2 findPreferredPaymentMethodActionProvider, fg.a_2 initializerProvider,
                                    fg.a_2 stringPreferenceProvider) {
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
        // The argument order must match the PaymentMethodsLoader constructor: types action,
        // bootstrap loader, preferred-method action, initializer, preference. Every cast throws
        // ClassCastException if a provider yields a different type.
        return newInstance(
                (GetPaymentMethodTypesAction) getPaymentMethodTypesActionProvider.get(),
                (BootstrapLoader) bootstrapLoaderProvider.get(),
                (FindPreferredPaymentMethodAction) findPreferredPaymentMethodActionProvider.get(),
                (Initializer) initializerProvider.get(),
                (StringPreference) stringPreferenceProvider.get()
        );
    }
}
