package app.features;

import dagger.internal.Factory;
import app.booking.MapViewModel;
import de.halfbit.knot3.CompositeKnot;

/**
 * Builds the booking map's camera (MapActions), which keeps the map's viewport in the knot. A new instance per get().
 */
public final class InboxFactory implements Factory {
    private final javax.inject.Provider knotProvider;

    public InboxFactory(javax.inject.Provider knotProvider) {
        this.knotProvider = knotProvider;
    }

    public static InboxFactory create(javax.inject.Provider knotProvider) {
        return new InboxFactory(knotProvider);
    }

    public static MapViewModel newInstance(CompositeKnot knot) {
        return new MapViewModel(knot);
    }

    @Override
    public MapViewModel get() {
        return newInstance(
                (CompositeKnot) knotProvider.get()
        );
    }
}
