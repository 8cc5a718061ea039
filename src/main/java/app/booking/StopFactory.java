/*
 * Factory that builds a PassengerAreaFlow on each get from a CompositeKnot and a
 * ServiceAreaCreatorAction.
 */
package app.booking;

import factory.Factory;
import actions.ServiceAreaCreatorAction;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

public final class StopFactory implements Factory {
    private final Provider knotProvider;

    private final Provider stopLookupProvider;

    public StopFactory(Provider knotProvider, Provider stopLookupProvider) {
        this.knotProvider = knotProvider;
        this.stopLookupProvider = stopLookupProvider;
    }

    public static StopFactory create(Provider knotProvider, Provider stopLookupProvider) {
        return new StopFactory(knotProvider, stopLookupProvider);
    }

    public static PassengerAreaFlow newInstance(CompositeKnot knot, ServiceAreaCreatorAction stopLookup) {
        return new PassengerAreaFlow(knot, stopLookup);
    }

    @Override
    public PassengerAreaFlow get() {
        // The ServiceAreaCreatorAction is constructed here on each call from the ApiService that
        // stopLookupProvider returns, so that provider must supply an ApiService and not the
        // action itself. newInstance, by contrast, expects an action that is already built.
        return StopFactory.newInstance((CompositeKnot)this.knotProvider.get(), new ServiceAreaCreatorAction((app.booking.actions.ApiService)this.stopLookupProvider.get()));
    }
}
