/*
 * Dagger factory that builds a new CreateRideAction on each get(), around the IokiService its
 * Provider returns.
 */
package app.modules;

import dagger.internal.Factory;
import app.booking.actions.CreateRideAction;
import passenger.api.IokiService;

/**
 * Builds the action that books a ride through the passenger API. A new instance per get().
 */
public final class ServiceFactory implements Factory {
    private final javax.inject.Provider iokiServiceProvider;

    public ServiceFactory(javax.inject.Provider iokiServiceProvider) {
        this.iokiServiceProvider = iokiServiceProvider;
    }

    public static ServiceFactory create(javax.inject.Provider iokiServiceProvider) {
        return new ServiceFactory(iokiServiceProvider);
    }

    public static CreateRideAction newInstance(IokiService iokiService) {
        return new CreateRideAction(iokiService);
    }

    /**
     * Calls the Provider on each get(), so the service is shared only if that Provider is scoped.
     */
    @Override
    public CreateRideAction get() {
        return newInstance((IokiService) iokiServiceProvider.get());
    }
}
