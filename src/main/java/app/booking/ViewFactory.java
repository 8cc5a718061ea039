/*
 * Factory that wraps the CompositeKnot its provider returns in a new MapStateSource on each get.
 * newInstance does the same for a knot supplied directly.
 */
package app.booking;

import factory.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

public final class ViewFactory implements Factory {
    private final Provider knotProvider;

    public ViewFactory(Provider knotProvider) {
        this.knotProvider = knotProvider;
    }

    public static ViewFactory create(Provider knotProvider) {
        return new ViewFactory(knotProvider);
    }

    public static MapStateSource newInstance(CompositeKnot knot) {
        return new MapStateSource(knot);
    }

    @Override
    public MapStateSource get() {
        return ViewFactory.newInstance((CompositeKnot)this.knotProvider.get());
    }
}
