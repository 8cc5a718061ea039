/*
 * Supplies the sheet content that LoungeTabFactory.departureItem builds from a location selection
 * object. The selection comes from its provider on each get(), while the tab factory is held as
 * is. Both go to the static newInstance, which can also be called directly.
 */
package app.lounge;

import dagger.internal.Factory;
import app.booking.LocationSearch;
import app.booking.LocationSelectionActions;
import bottomsheet.SheetContent;
import ride.creation.bottomsheet.LoungeTabFactory;

/**
 * Builds the booking sheet's origin tab. A new instance per get().
 */
public final class LoginFactory implements Factory {
    private final LoungeTabFactory loungeTabFactory;
    private final javax.inject.Provider locationSelectionProvider;

    public LoginFactory(LoungeTabFactory loungeTabFactory, javax.inject.Provider locationSelectionProvider) {
        this.loungeTabFactory = loungeTabFactory;
        this.locationSelectionProvider = locationSelectionProvider;
    }

    public static LoginFactory create(LoungeTabFactory loungeTabFactory, javax.inject.Provider locationSelectionProvider) {
        return new LoginFactory(loungeTabFactory, locationSelectionProvider);
    }

    public static SheetContent newInstance(LoungeTabFactory loungeTabFactory, LocationSelectionActions locationSelection) {
        // Works like ButtonsFactory except that it calls departureItem instead of arrivalItem. The
        // selection must also be a LocationSearch, or this cast throws ClassCastException.
        return loungeTabFactory.departureItem((LocationSearch) locationSelection);
    }

    @Override
    public SheetContent get() {
        return newInstance(
                loungeTabFactory,
                (LocationSelectionActions) locationSelectionProvider.get()
        );
    }
}
