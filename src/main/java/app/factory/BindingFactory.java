package app.factory;

import inject.Factory;
import inject.Preconditions;
import passenger.api.PassengerService;

public abstract class BindingFactory implements Factory<SupportEmailLookup> {
    /**
     * Fails instead of returning null when the fetcher factory produces null.
     */
    public static SupportEmailLookup create(SupportEmailFetcherFactory fetcherFactory, PassengerService service) {
        return (SupportEmailLookup) Preconditions.checkNotNullFromProvides(fetcherFactory.create(service));
    }
}
