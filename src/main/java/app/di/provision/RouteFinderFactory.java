/*
 * Dagger factory that creates a PassengerApi from a Retrofit instance through the module's
 * provideRouteFinder. get() resolves the Retrofit from the client provider on each call.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;
import passenger.api.PassengerApi;

public final class RouteFinderFactory implements Factory {
    private final CreditCardChange module;
    private final Provider client;

    public RouteFinderFactory(CreditCardChange module, Provider client) {
        this.module = module;
        this.client = client;
    }

    public static RouteFinderFactory create(CreditCardChange module, Provider client) {
        return new RouteFinderFactory(module, client);
    }

    public static PassengerApi provideRouteFinder(CreditCardChange module, Retrofit client) {
        // The cast and the not-null check make a null or wrong-typed module result fail at
        // injection time rather than on first use.
        return (PassengerApi)Preconditions.checkNotNullFromProvides(module.provideRouteFinder(client));
    }

    @Override
    public PassengerApi get() {
        return provideRouteFinder(this.module, (Retrofit) client.get());
    }
}
