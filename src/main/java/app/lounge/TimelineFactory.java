/*
 * Supplies an OptionsBottomSheetBinder over the booking object that its provider returns at each
 * get(); the static newInstance builds it and can be called directly.
 */
package app.lounge;

import dagger.internal.Factory;
import app.booking.ElreVoViewModel;
import bottomsheet.SheetContent;
import ride.creation.bottomsheet.OptionsBottomSheetBinder;

/**
 * Builds the booking sheet's options step: route, time, passengers and ride options. A new instance per get().
 */
public final class TimelineFactory implements Factory {
    /**
     * Raw provider, so its value is checked only by the cast to ElreVoViewModel in get().
     */
    private final javax.inject.Provider bookingProvider;

    public TimelineFactory(javax.inject.Provider bookingProvider) {
        this.bookingProvider = bookingProvider;
    }

    public static TimelineFactory create(javax.inject.Provider bookingProvider) {
        return new TimelineFactory(bookingProvider);
    }

    public static SheetContent newInstance(ElreVoViewModel booking) {
        // The binder gets the view model through a BookingOptionsActions wrapper, not the view
        // model itself.
        return new OptionsBottomSheetBinder(new BookingOptionsActions(booking));
    }

    @Override
    public SheetContent get() {
        return newInstance(
                (ElreVoViewModel) bookingProvider.get()
        );
    }
}
