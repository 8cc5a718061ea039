/*
 * Dagger factory that creates a new FailedRidesAdapter on each get() over the IokiService its
 * provider yields.
 */
package app.booking.actions;

import dagger.internal.Factory;
import passenger.api.IokiService;

public final class RouteClientFactory implements Factory {
    private final javax.inject.Provider iokiServiceProvider;

    public RouteClientFactory(javax.inject.Provider iokiServiceProvider) {
        this.iokiServiceProvider = iokiServiceProvider;
    }

    public static RouteClientFactory create(javax.inject.Provider iokiServiceProvider) {
        return new RouteClientFactory(iokiServiceProvider);
    }

    public static FailedRidesAdapter newInstance(IokiService iokiService) {
        return new FailedRidesAdapter(iokiService);
    }

    @Override
    public FailedRidesAdapter get() {
        // Any provider result other than an IokiService makes this cast throw ClassCastException.
        return newInstance((IokiService) iokiServiceProvider.get());
    }
}
