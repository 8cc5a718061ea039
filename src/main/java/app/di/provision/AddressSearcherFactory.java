/*
 * Dagger factory that builds an AddressSearcher by passing a Retrofit instance to the module's
 * provideAddressSearcher. get() reads the Retrofit from the injected provider on each call. The
 * static method lets generated code call the module directly with an already-resolved Retrofit.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class AddressSearcherFactory implements Factory {
    private final CreditCardChange module;
    private final Provider routeFinder;

    public AddressSearcherFactory(CreditCardChange module, Provider routeFinder) {
        this.module = module;
        this.routeFinder = routeFinder;
    }

    public static AddressSearcherFactory create(CreditCardChange module, Provider routeFinder) {
        return new AddressSearcherFactory(module, routeFinder);
    }

    public static AddressSearcher provideAddressSearcher(CreditCardChange module, Retrofit routeFinder) {
        // checkNotNullFromProvides makes a null from the module fail here rather than later in a
        // consumer.
        return (AddressSearcher) Preconditions.checkNotNullFromProvides(module.provideAddressSearcher(routeFinder));
    }

    @Override
    public AddressSearcher get() {
        return provideAddressSearcher(module, (Retrofit) routeFinder.get());
    }
}
