/*
 * Builds a BackNavigationFeature around the CompositeKnot that its single provider yields,
 * fetching the knot afresh on each get().
 */
package app.features;

import dagger.internal.Factory;
import app.booking.BackNavigationFeature;
import de.halfbit.knot3.CompositeKnot;

/**
 * Builds the feature that handles back on the booking map. A new instance per get().
 */
public final class FavouritesFactory implements Factory {
    private final javax.inject.Provider knotProvider;

    public FavouritesFactory(javax.inject.Provider knotProvider) {
        this.knotProvider = knotProvider;
    }

    public static FavouritesFactory create(javax.inject.Provider knotProvider) {
        return new FavouritesFactory(knotProvider);
    }

    public static BackNavigationFeature newInstance(CompositeKnot knot) {
        return new BackNavigationFeature(knot);
    }

    @Override
    public BackNavigationFeature get() {
        // The raw Provider returns Object, so this cast is the only type check; a value that is
        // not a CompositeKnot throws ClassCastException here.
        return newInstance(
                (CompositeKnot) knotProvider.get()
        );
    }
}
