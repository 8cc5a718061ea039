package app.booking;

import factory.Factory;
import provider.Provider;
import state.Knot;

/**
 * Each get() builds a new MapStateSource around the Knot its provider returns.
 */
public final class ViewFactory implements Factory {
    private final Provider knotProvider;

    public ViewFactory(Provider knotProvider) {
        this.knotProvider = knotProvider;
    }

    public static ViewFactory create(Provider knotProvider) {
        return new ViewFactory(knotProvider);
    }

    public static MapStateSource newInstance(Knot knot) {
        return new MapStateSource(knot);
    }

    @Override
    public MapStateSource get() {
        return ViewFactory.newInstance((Knot)this.knotProvider.get());
    }
}
