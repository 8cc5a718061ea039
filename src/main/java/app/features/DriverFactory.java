/*
 * Wraps two injection providers and, on each get(), pulls a knot and a Filter from them and hands
 * both to a new LocationSearchViewModel.
 */
package app.features;

import dagger.internal.Factory;
import app.booking.LocationSearchViewModel;
import app.booking.actions.Filter;
import de.halfbit.knot3.CompositeKnot;

/**
 * Builds the search of the ride's origin and destination (the home map's LocationSelectionActions,
 * also the lounge sheets' view model). AppComponent holds one instance (DoubleCheck).
 */
public final class DriverFactory implements Factory {
    private final javax.inject.Provider knotProvider;
    private final javax.inject.Provider areasContainPointActionProvider;

    /**
     * Only stores the providers; nothing is resolved until get(), so building the factory touches
     * neither the knot nor the filter.
     */
    public DriverFactory(javax.inject.Provider knotProvider, javax.inject.Provider areasContainPointActionProvider) {
        this.knotProvider = knotProvider;
        this.areasContainPointActionProvider = areasContainPointActionProvider;
    }

    public static DriverFactory create(javax.inject.Provider knotProvider, javax.inject.Provider areasContainPointActionProvider) {
        return new DriverFactory(knotProvider, areasContainPointActionProvider);
    }

    public static LocationSearchViewModel newInstance(CompositeKnot knot, Filter areasContainPointAction) {
        return new LocationSearchViewModel(knot, areasContainPointAction);
    }

    @Override
    public LocationSearchViewModel get() {
        // Both providers are queried again on every call, in argument order; the raw Provider
        // returns Object, so a value of the wrong type fails here with ClassCastException.
        return newInstance(
                (CompositeKnot) knotProvider.get(),
                (Filter) areasContainPointActionProvider.get()
        );
    }
}
