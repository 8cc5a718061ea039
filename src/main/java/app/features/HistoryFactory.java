/*
 * Creates a PreBookingTimeSelectionViewModel from three providers: the CompositeKnot it works
 * through, a TimeFormatter and a TimeProvider. Each get() resolves all three and calls
 * newInstance, which adds nothing beyond the constructor call.
 */
package app.features;

import dagger.internal.Factory;
import app.booking.PreBookingTimeSelectionViewModel;
import de.halfbit.knot3.CompositeKnot;
import time.display.TimeFormatter;
import time.display.TimeProvider;

/**
 * Builds the feature behind the pre-booking date and time sheet of the booking map. A new
 * instance per get().
 */
public final class HistoryFactory implements Factory {
    private final javax.inject.Provider knotProvider;
    private final javax.inject.Provider timeFormatterProvider;
    /**
     * A javax.inject.Provider despite the name; its get() yields the TimeProvider passed as the
     * time argument.
     */
    private final javax.inject.Provider timeProvider;

    public HistoryFactory(javax.inject.Provider knotProvider, javax.inject.Provider timeFormatterProvider, javax.inject.Provider timeProvider) {
        this.knotProvider = knotProvider;
        this.timeFormatterProvider = timeFormatterProvider;
        this.timeProvider = timeProvider;
    }

    public static HistoryFactory create(javax.inject.Provider knotProvider, javax.inject.Provider timeFormatterProvider, javax.inject.Provider timeProvider) {
        return new HistoryFactory(knotProvider, timeFormatterProvider, timeProvider);
    }

    public static PreBookingTimeSelectionViewModel newInstance(CompositeKnot knot, TimeFormatter timeFormatter, TimeProvider time) {
        return new PreBookingTimeSelectionViewModel(knot, timeFormatter, time);
    }

    @Override
    public PreBookingTimeSelectionViewModel get() {
        // The three values are fetched in parameter order; since their types all differ, a swapped
        // argument fails to compile rather than mixing up the formatter and the time source.
        return newInstance(
                (CompositeKnot) knotProvider.get(),
                (TimeFormatter) timeFormatterProvider.get(),
                (TimeProvider) timeProvider.get()
        );
    }
}
