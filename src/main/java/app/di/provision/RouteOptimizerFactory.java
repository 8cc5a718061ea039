/*
 * Dagger factory that assembles an IokiService from four inputs through the module's
 * provideRouteOptimizer: a LocationSource, a PassengerApi, an AddressSearcher and a Set. get()
 * reads each provider and forwards the results. The static method accepts values that are already
 * resolved.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import passenger.api.IokiService;
import passenger.api.PassengerApi;
import x9.LocationSource;

import java.util.Set;

public final class RouteOptimizerFactory implements Factory {
    private final RouteModule module;
    private final Provider locSource;
    /**
     * Yields the PassengerApi that is passed as the dispatcher argument.
     */
    private final Provider dispatcher;
    private final Provider source;
    /**
     * Yields the raw Set that is passed as provideRouteOptimizer's cache argument.
     */
    private final Provider cache;

    public RouteOptimizerFactory(RouteModule module, Provider locSource, Provider dispatcher, Provider source, Provider cache) {
        this.module = module;
        this.locSource = locSource;
        this.dispatcher = dispatcher;
        this.source = source;
        this.cache = cache;
    }

    public static RouteOptimizerFactory create(RouteModule module, Provider locSource, Provider dispatcher, Provider source, Provider cache) {
        return new RouteOptimizerFactory(module, locSource, dispatcher, source, cache);
    }

    public static IokiService provideRouteOptimizer(RouteModule module, LocationSource locSource, PassengerApi dispatcher, AddressSearcher source, Set cache) {
        return (IokiService) Preconditions.checkNotNullFromProvides(module.provideRouteOptimizer(locSource, dispatcher, source, cache));
    }

    @Override
    public IokiService get() {
        // Providers are read left to right. A wrong type from any of them fails at its cast, and a
        // null IokiService from the module fails the not-null check.
        return provideRouteOptimizer(module, (LocationSource) locSource.get(), (PassengerApi) dispatcher.get(), (AddressSearcher) source.get(), (Set) cache.get());
    }
}
