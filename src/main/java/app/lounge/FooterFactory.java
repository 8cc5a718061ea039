package app.lounge;

import dagger.internal.Factory;
import app.ride.home.CompositeBookingDelegate;
import bottomsheet.SheetContent;
import ride.creation.bottomsheet.PaymentFragmentDelegate;

/**
 * Builds the booking sheet's last step: payment and booking of the chosen offer. A new instance per get().
 */
public final class FooterFactory implements Factory {
    private final javax.inject.Provider bookingProvider;

    public FooterFactory(javax.inject.Provider bookingProvider) {
        this.bookingProvider = bookingProvider;
    }

    public static FooterFactory create(javax.inject.Provider bookingProvider) {
        return new FooterFactory(bookingProvider);
    }

    public static SheetContent newInstance(CompositeBookingDelegate booking) {
        return new PaymentFragmentDelegate(booking);
    }

    @Override
    public SheetContent get() {
        return newInstance(
                (CompositeBookingDelegate) bookingProvider.get()
        );
    }
}
