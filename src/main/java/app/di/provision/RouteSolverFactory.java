/*
 * Dagger factory that passes an IokiService and a Set to the module's provideRouteSolver. The
 * module returns another IokiService built from them.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import passenger.api.IokiService;

import java.util.Set;

public final class RouteSolverFactory implements Factory {
    private final RouteModule impl;
    private final Provider service;
    private final Provider client;

    public RouteSolverFactory(RouteModule impl, Provider service, Provider client) {
        this.impl = impl;
        this.service = service;
        this.client = client;
    }

    public static RouteSolverFactory create(RouteModule impl, Provider service, Provider client) {
        return new RouteSolverFactory(impl, service, client);
    }

    public static IokiService provideRouteSolver(RouteModule impl, IokiService service, Set client) {
        return (IokiService)Preconditions.checkNotNullFromProvides(impl.provideRouteSolver(service, client));
    }

    @Override
    public IokiService get() {
        // The service provider is read before the client set, and both results are cast to the
        // static method's parameter types. A null result from the module fails the not-null check.
        return provideRouteSolver(impl, (IokiService)service.get(), (Set) client.get());
    }
}
