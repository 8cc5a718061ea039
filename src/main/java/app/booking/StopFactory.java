package app.booking;

import factory.Factory;
import app.booking.actions.StopLookup;
import provider.Provider;
import state.Knot;

/**
 * Builds a PassengerAreaFlow from a Knot and a StopLookup on each get(); a mis-typed provider
 * throws ClassCastException.
 */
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

    public static PassengerAreaFlow newInstance(Knot knot, StopLookup stopLookup) {
        return new PassengerAreaFlow(knot, stopLookup);
    }

    @Override
    public PassengerAreaFlow get() {
        return StopFactory.newInstance((Knot)this.knotProvider.get(), (StopLookup)this.stopLookupProvider.get());
    }
}
