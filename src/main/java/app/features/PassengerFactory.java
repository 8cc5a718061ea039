/*
 * Pairs a PagedLoader, injected as the cancel call, with a DialogEvents queue into a
 * CancelRideFeature; unlike most factories here it takes no knot.
 */
package app.features;

import dagger.internal.Factory;
import app.booking.CancelRideFeature;
import app.booking.actions.PagedLoader;
import app.flow.util.DialogEvents;

/**
 * Builds the booking sheet's ride cancel: the server's cancel call and the snackbar queue its
 * failures go to. A new instance per get().
 */
public final class PassengerFactory implements Factory {
    private final javax.inject.Provider cancelRideProvider;
    private final javax.inject.Provider snackbarEventsProvider;

    public PassengerFactory(javax.inject.Provider cancelRideProvider, javax.inject.Provider snackbarEventsProvider) {
        this.cancelRideProvider = cancelRideProvider;
        // A DialogEvents queue keeps events accepted while it has no observer in a pending deque
        // and replays them to the next subscriber of events().
        this.snackbarEventsProvider = snackbarEventsProvider;
    }

    public static PassengerFactory create(javax.inject.Provider cancelRideProvider, javax.inject.Provider snackbarEventsProvider) {
        return new PassengerFactory(cancelRideProvider, snackbarEventsProvider);
    }

    public static CancelRideFeature newInstance(PagedLoader cancelRide, DialogEvents snackbarEvents) {
        return new CancelRideFeature(cancelRide, snackbarEvents);
    }

    @Override
    public CancelRideFeature get() {
        // Both providers are queried on every call, so each feature gets whatever instances they
        // return at that moment.
        return newInstance(
                (PagedLoader) cancelRideProvider.get(),
                (DialogEvents) snackbarEventsProvider.get()
        );
    }
}
