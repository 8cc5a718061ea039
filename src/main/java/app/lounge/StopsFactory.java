/*
 * Supplies an OffersFragmentDelegate over the location selection object that its provider returns
 * at each get(); the static newInstance builds it and can be called directly.
 */
package app.lounge;

import dagger.internal.Factory;
import app.booking.LocationSearch;
import app.booking.LocationSelectionActions;
import ride.creation.bottomsheet.OffersFragmentDelegate;
import bottomsheet.SheetContent;

/**
 * Builds the booking sheet's fixed-station picker for the destination. A new instance per get().
 */
public final class StopsFactory implements Factory {
    private final javax.inject.Provider locationSelectionProvider;

    public StopsFactory(javax.inject.Provider locationSelectionProvider) {
        this.locationSelectionProvider = locationSelectionProvider;
    }

    public static StopsFactory create(javax.inject.Provider locationSelectionProvider) {
        return new StopsFactory(locationSelectionProvider);
    }

    public static SheetContent newInstance(LocationSelectionActions locationSelection) {
        // The selection passes two casts, to LocationSelectionActions in get() and to
        // LocationSearch here, so it must implement both or a ClassCastException follows.
        return new OffersFragmentDelegate((LocationSearch) locationSelection);
    }

    @Override
    public SheetContent get() {
        return newInstance(
                (LocationSelectionActions) locationSelectionProvider.get()
        );
    }
}
