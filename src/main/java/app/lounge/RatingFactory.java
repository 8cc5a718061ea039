/*
 * Supplies a RideInfoBinder over the object its provider returns at each get(); the static
 * newInstance builds it and can be called with that object directly.
 */
package app.lounge;

import dagger.internal.Factory;
import app.booking.JourneyViewActions;
import bottomsheet.SheetContent;
import ride.creation.bottomsheet.RideInfoBinder;

/**
 * Builds the booking sheet's pre-booking date and time. A new instance per get().
 */
public final class RatingFactory implements Factory {
    private final javax.inject.Provider timeSelectionProvider;

    public RatingFactory(javax.inject.Provider timeSelectionProvider) {
        this.timeSelectionProvider = timeSelectionProvider;
    }

    public static RatingFactory create(javax.inject.Provider timeSelectionProvider) {
        return new RatingFactory(timeSelectionProvider);
    }

    /**
     * No cast here: the only type check is the one to JourneyViewActions in get(), which throws
     * ClassCastException if the provider returns anything else.
     */
    public static SheetContent newInstance(JourneyViewActions timeSelection) {
        return new RideInfoBinder(timeSelection);
    }

    @Override
    public SheetContent get() {
        return newInstance(
                (JourneyViewActions) timeSelectionProvider.get()
        );
    }
}
