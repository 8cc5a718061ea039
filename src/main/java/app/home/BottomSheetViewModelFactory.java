/*
 * Builds the booking sheet's CompositeBookingDelegate from four providers. The constructor and
 * create only store the providers and ask nothing of them. Each call to get pulls one value from
 * every provider, casts it to the delegate type its position needs and hands all four to
 * newInstance. Because the providers are raw, a provider that yields the wrong type fails with a
 * ClassCastException inside get, not when the factory is built.
 */
package app.home;

import dagger.internal.Factory;
import app.ride.home.CompositeBookingDelegate;

/**
 * Joins the booking sheet's four parts (booking, payment method, itinerary, cancelling) into its
 * view model, in constructor order. A new instance per get().
 */
public final class BottomSheetViewModelFactory implements Factory {
    /**
     * The providers are untyped; only the casts in get tie each one to its delegate type.
     */
    private final javax.inject.Provider bookingDelegateProvider;
    private final javax.inject.Provider paymentSelectionDelegateProvider;
    private final javax.inject.Provider bookingItineraryDelegateProvider;
    private final javax.inject.Provider cancelRideDelegateProvider;

    public BottomSheetViewModelFactory(javax.inject.Provider bookingDelegateProvider, javax.inject.Provider paymentSelectionDelegateProvider, javax.inject.Provider bookingItineraryDelegateProvider, javax.inject.Provider cancelRideDelegateProvider) {
        this.bookingDelegateProvider = bookingDelegateProvider;
        this.paymentSelectionDelegateProvider = paymentSelectionDelegateProvider;
        this.bookingItineraryDelegateProvider = bookingItineraryDelegateProvider;
        this.cancelRideDelegateProvider = cancelRideDelegateProvider;
    }

    public static BottomSheetViewModelFactory create(javax.inject.Provider bookingDelegateProvider, javax.inject.Provider paymentSelectionDelegateProvider, javax.inject.Provider bookingItineraryDelegateProvider, javax.inject.Provider cancelRideDelegateProvider) {
        return new BottomSheetViewModelFactory(bookingDelegateProvider, paymentSelectionDelegateProvider, bookingItineraryDelegateProvider, cancelRideDelegateProvider);
    }

    /**
     * Builds the delegate straight from four ready parts, with no providers. The parts must come
     * in the order CompositeBookingDelegate's constructor takes them.
     */
    public static CompositeBookingDelegate newInstance(app.payment.selection.BookingFeature bookingDelegate, app.payment.selection.CreditCardState paymentSelectionDelegate, app.payment.selection.StationDetailsContract bookingItineraryDelegate, app.booking.CancelRideActions cancelRideDelegate) {
        return new CompositeBookingDelegate(bookingDelegate, paymentSelectionDelegate, bookingItineraryDelegate, cancelRideDelegate);
    }

    @Override
    public CompositeBookingDelegate get() {
        // Each provider's get is called once per call here, in field order. Whether those parts
        // are fresh or shared is up to the providers.
        return newInstance(
                (app.payment.selection.BookingFeature) bookingDelegateProvider.get(),
                (app.payment.selection.CreditCardState) paymentSelectionDelegateProvider.get(),
                (app.payment.selection.StationDetailsContract) bookingItineraryDelegateProvider.get(),
                (app.booking.CancelRideActions) cancelRideDelegateProvider.get()
        );
    }
}
