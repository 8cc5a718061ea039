/*
 * Factory that creates a new LocationResolver on each get by passing a Resolver and an RxJava
 * Scheduler to its constructor. Both come from providers stored at construction. newInstance takes
 * the same two values directly, for callers that already hold them.
 */
package app.booking;

import factory.Factory;
import io.reactivex.rxjava3.core.Scheduler;
import app.booking.actions.Resolver;
import dagger.internal.Provider;

public final class ItemFactory implements Factory {
    private final Provider resolverProvider;

    private final Provider schedulerProvider;

    public ItemFactory(Provider resolverProvider, Provider schedulerProvider) {
        this.resolverProvider = resolverProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static ItemFactory create(Provider resolverProvider, Provider schedulerProvider) {
        return new ItemFactory(resolverProvider, schedulerProvider);
    }

    public static LocationResolver newInstance(Resolver resolver, Scheduler scheduler) {
        return new LocationResolver(resolver, scheduler);
    }

    @Override
    public LocationResolver get() {
        // Both provider results are cast unchecked, so a wrong binding throws ClassCastException
        // here.
        return ItemFactory.newInstance((Resolver)this.resolverProvider.get(), (Scheduler)this.schedulerProvider.get());
    }
}
