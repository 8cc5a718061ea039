/*
 * Gets a SupportEmailLookup by passing the service to the fetcher factory's create method, then
 * checks the result with checkNotNullFromProvides.
 */
package app.factory;

import inject.Factory;
import inject.Preconditions;
import passenger.api.IokiService;

public abstract class BindingFactory implements Factory<SupportEmailLookup> {
    public static SupportEmailLookup create(SupportEmailFetcherFactory fetcherFactory, IokiService service) {
        return (SupportEmailLookup) Preconditions.checkNotNullFromProvides(fetcherFactory.create(service));
    }
}
