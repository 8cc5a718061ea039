/*
 * Supplies TripOverviewPresenter instances to dependency injection by holding a provider for each
 * of its five constructor arguments. On every get() it reads each provider, casts the value to the
 * expected type and hands the set to newInstance. The casts are the only type check, since the
 * fields are raw providers.
 */
package app.paymentui;

import dagger.internal.Factory;
import app.payment.selection.TripOverviewPresenter;
import de.halfbit.knot3.CompositeKnot;
import formatting.AddressFormatter;
import time.display.TimeFormatter;
import time.display.TimeProvider;
import time.display.TimeRangeFormatter;

/**
 * Builds the booking sheet's itinerary (title, stops, station details) over the map's knot. A new
 * instance per get().
 */
public final class PaymentStateFactory implements Factory {
    /**
     * Field order mirrors newInstance's parameter order. The three time providers are distinct
     * arguments that differ only by type.
     */
    private final javax.inject.Provider knotProvider;
    private final javax.inject.Provider timeProvider;
    private final javax.inject.Provider timeFormatterProvider;
    private final javax.inject.Provider timeRangeFormatterProvider;
    private final javax.inject.Provider addressFormatterProvider;

    public PaymentStateFactory(javax.inject.Provider knotProvider, javax.inject.Provider timeProvider, javax.inject.Provider timeFormatterProvider, javax.inject.Provider timeRangeFormatterProvider, javax.inject.Provider addressFormatterProvider) {
        this.knotProvider = knotProvider;
        this.timeProvider = timeProvider;
        this.timeFormatterProvider = timeFormatterProvider;
        this.timeRangeFormatterProvider = timeRangeFormatterProvider;
        this.addressFormatterProvider = addressFormatterProvider;
    }

    /**
     * Static counterpart of the constructor, taking the providers in the same order.
     */
    public static PaymentStateFactory create(javax.inject.Provider knotProvider, javax.inject.Provider timeProvider, javax.inject.Provider timeFormatterProvider, javax.inject.Provider timeRangeFormatterProvider, javax.inject.Provider addressFormatterProvider) {
        return new PaymentStateFactory(knotProvider, timeProvider, timeFormatterProvider, timeRangeFormatterProvider, addressFormatterProvider);
    }

    /**
     * Constructs the presenter directly from ready values; get() also uses this, so there is one
     * construction path.
     */
    public static TripOverviewPresenter newInstance(CompositeKnot knot, TimeProvider timeProvider, TimeFormatter timeFormatter, TimeRangeFormatter timeRangeFormatter, AddressFormatter addressFormatter) {
        return new TripOverviewPresenter(knot, timeProvider, timeFormatter, timeRangeFormatter, addressFormatter);
    }

    @Override
    public TripOverviewPresenter get() {
        // A mis-bound provider surfaces here as a ClassCastException. Values are fetched anew on
        // each call, so any sharing comes from the providers themselves.
        return newInstance(
                (CompositeKnot) knotProvider.get(),
                (TimeProvider) timeProvider.get(),
                (TimeFormatter) timeFormatterProvider.get(),
                (TimeRangeFormatter) timeRangeFormatterProvider.get(),
                (AddressFormatter) addressFormatterProvider.get()
        );
    }
}
