/*
 * Assembles RideMarkers in two layers: the knot and the scheduler are each wrapped by
 * RideProcedures.of and, with the Filter, form a RideSelectionStreams; the markers then get those
 * streams plus the same knot unwrapped.
 */
package app.features;

import dagger.internal.Factory;
import app.booking.RideMarkers;
import app.booking.RideSelectionStreams;
import app.knot.RideProcedures;
import app.booking.actions.Filter;
import de.halfbit.knot3.CompositeKnot;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * Builds the booking map's markers (MarkerActions). A new instance per get().
 */
public final class ItineraryFactory implements Factory {
    private final javax.inject.Provider knotProvider;
    private final javax.inject.Provider filterProvider;
    private final javax.inject.Provider schedulerProvider;

    public ItineraryFactory(javax.inject.Provider knotProvider, javax.inject.Provider filterProvider, javax.inject.Provider schedulerProvider) {
        this.knotProvider = knotProvider;
        this.filterProvider = filterProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static ItineraryFactory create(javax.inject.Provider knotProvider, javax.inject.Provider filterProvider, javax.inject.Provider schedulerProvider) {
        return new ItineraryFactory(knotProvider, filterProvider, schedulerProvider);
    }

    /** The booking's selection streams over the knot's state, their pin kind observed on [scheduler]. */
    public static RideMarkers newInstance(CompositeKnot knot, Filter filter, Scheduler scheduler) {
        // The knot goes in twice, so the streams and the markers work on one and the same knot
        // instance; RideProcedures.of is applied to the knot and the scheduler but not to the
        // filter.
        return new RideMarkers(new RideSelectionStreams(RideProcedures.of(knot), filter, RideProcedures.of(scheduler)), knot);
    }

    @Override
    public RideMarkers get() {
        // Fetches the knot, the filter and the scheduler in turn; newInstance, not get(), is where
        // the objects are wired together.
        return newInstance(
                (CompositeKnot) knotProvider.get(),
                (Filter) filterProvider.get(),
                (Scheduler) schedulerProvider.get()
        );
    }
}
