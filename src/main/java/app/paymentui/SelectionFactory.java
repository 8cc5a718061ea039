/*
 * Supplies RideSeriesBookingFeature instances to dependency injection. It keeps eight raw
 * providers, one per constructor argument. On each get() it reads every provider, casts the value
 * and passes the set to newInstance in a fixed order. Two of the arguments share the type
 * DialogEvents, so their position is the only thing that tells them apart.
 */
package app.paymentui;

import dagger.internal.Factory;
import app.booking.actions.CreateRideSeriesUseCase;
import app.booking.actions.RangeQuery;
import app.bootstrap.PaymentNavigator;
import app.flow.util.DialogEvents;
import app.payment.selection.RideSeriesBookingFeature;
import de.halfbit.knot3.CompositeKnot;
import rideseries.RideSeriesNotifier;
import time.display.TimeFormatter;

/**
 * Builds the booking sheet's booking feature (the ride or its series) over the map's knot. A new
 * instance per get().
 */
public final class SelectionFactory implements Factory {
    private final javax.inject.Provider knotProvider;
    /**
     * Snackbar events and navigation events are both DialogEvents. Swapping these two providers
     * anywhere along the chain still compiles and casts cleanly, but crosses the two streams.
     */
    private final javax.inject.Provider snackbarEventsProvider;
    /**
     * Despite its name, this provider is cast to PaymentNavigator in get().
     */
    private final javax.inject.Provider purchaseBookingProvider;
    private final javax.inject.Provider createRideSeriesProvider;
    private final javax.inject.Provider timeFormatterProvider;
    /**
     * Cast to RangeQuery in get() and passed as the bookingValidity argument.
     */
    private final javax.inject.Provider bookingValidityProvider;
    private final javax.inject.Provider navigationEventsProvider;
    private final javax.inject.Provider rideSeriesNotifierProvider;

    /**
     * Arguments must arrive in the order the fields list them; nothing checks their types here.
     */
    public SelectionFactory(javax.inject.Provider knotProvider, javax.inject.Provider snackbarEventsProvider, javax.inject.Provider purchaseBookingProvider, javax.inject.Provider createRideSeriesProvider, javax.inject.Provider timeFormatterProvider, javax.inject.Provider bookingValidityProvider, javax.inject.Provider navigationEventsProvider, javax.inject.Provider rideSeriesNotifierProvider) {
        this.knotProvider = knotProvider;
        this.snackbarEventsProvider = snackbarEventsProvider;
        this.purchaseBookingProvider = purchaseBookingProvider;
        this.createRideSeriesProvider = createRideSeriesProvider;
        this.timeFormatterProvider = timeFormatterProvider;
        this.bookingValidityProvider = bookingValidityProvider;
        this.navigationEventsProvider = navigationEventsProvider;
        this.rideSeriesNotifierProvider = rideSeriesNotifierProvider;
    }

    /**
     * Static counterpart of the constructor with the same eight providers in the same order.
     */
    public static SelectionFactory create(javax.inject.Provider knotProvider, javax.inject.Provider snackbarEventsProvider, javax.inject.Provider purchaseBookingProvider, javax.inject.Provider createRideSeriesProvider, javax.inject.Provider timeFormatterProvider, javax.inject.Provider bookingValidityProvider, javax.inject.Provider navigationEventsProvider, javax.inject.Provider rideSeriesNotifierProvider) {
        return new SelectionFactory(knotProvider, snackbarEventsProvider, purchaseBookingProvider, createRideSeriesProvider, timeFormatterProvider, bookingValidityProvider, navigationEventsProvider, rideSeriesNotifierProvider);
    }

    /**
     * Builds the feature from ready values without providers; get() routes through here too. The
     * snackbarEvents and navigationEvents parameters are told apart only by position.
     */
    public static RideSeriesBookingFeature newInstance(CompositeKnot knot, DialogEvents snackbarEvents, PaymentNavigator purchaseBooking, CreateRideSeriesUseCase createRideSeries, TimeFormatter timeFormatter, RangeQuery bookingValidity, DialogEvents navigationEvents, RideSeriesNotifier rideSeriesNotifier) {
        return new RideSeriesBookingFeature(knot, snackbarEvents, purchaseBooking, createRideSeries, timeFormatter, bookingValidity, navigationEvents, rideSeriesNotifier);
    }

    @Override
    public RideSeriesBookingFeature get() {
        // A provider of the wrong type fails with a ClassCastException before the feature is
        // built. Each call asks all eight providers again, so any sharing is decided by the
        // providers.
        return newInstance(
                (CompositeKnot) knotProvider.get(),
                (DialogEvents) snackbarEventsProvider.get(),
                (PaymentNavigator) purchaseBookingProvider.get(),
                (CreateRideSeriesUseCase) createRideSeriesProvider.get(),
                (TimeFormatter) timeFormatterProvider.get(),
                (RangeQuery) bookingValidityProvider.get(),
                (DialogEvents) navigationEventsProvider.get(),
                (RideSeriesNotifier) rideSeriesNotifierProvider.get()
        );
    }
}
