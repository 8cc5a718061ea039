/*
 * Supplies a ProductPickerFragmentDelegate over the time selection object that its provider
 * returns at each get(); newInstance builds it and can be called directly.
 */
package app.lounge;

import dagger.internal.Factory;
import app.booking.PreBookingTimeContent;
import app.booking.TimeSelectionActions;
import ride.creation.bottomsheet.ProductPickerFragmentDelegate;
import bottomsheet.SheetContent;

/**
 * Builds the booking sheet's choice between a ride now and a pre-booked one. A new instance per get().
 */
public final class ItemsFactory implements Factory {
    private final javax.inject.Provider timeSelectionProvider;

    public ItemsFactory(javax.inject.Provider timeSelectionProvider) {
        this.timeSelectionProvider = timeSelectionProvider;
    }

    public static ItemsFactory create(javax.inject.Provider timeSelectionProvider) {
        return new ItemsFactory(timeSelectionProvider);
    }

    public static SheetContent newInstance(TimeSelectionActions timeSelection) {
        // The delegate takes PreBookingTimeContent, so the time selection must implement that as
        // well as TimeSelectionActions; otherwise this cast throws ClassCastException.
        return new ProductPickerFragmentDelegate((PreBookingTimeContent) timeSelection);
    }

    @Override
    public SheetContent get() {
        return newInstance(
                (TimeSelectionActions) timeSelectionProvider.get()
        );
    }
}
