/*
 * Factory that creates a PointsOfInterestPresenter on each get from a Filter, a Cleaner, a Syncer
 * and a CompositeKnot. Unlike the other factories in this package, the knot provider comes last,
 * and get keeps that order when it calls newInstance, matching the presenter's constructor.
 */
package app.booking;

import factory.Factory;
import app.booking.actions.Cleaner;
import app.booking.actions.Filter;
import app.booking.actions.Syncer;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

public final class TicketFactory implements Factory {
    private final Provider filterProvider;

    private final Provider cleanerProvider;

    private final Provider syncerProvider;

    private final Provider knotProvider;

    public TicketFactory(Provider filterProvider, Provider cleanerProvider, Provider syncerProvider, Provider knotProvider) {
        this.filterProvider = filterProvider;
        this.cleanerProvider = cleanerProvider;
        this.syncerProvider = syncerProvider;
        this.knotProvider = knotProvider;
    }

    public static TicketFactory create(Provider filterProvider, Provider cleanerProvider, Provider syncerProvider, Provider knotProvider) {
        return new TicketFactory(filterProvider, cleanerProvider, syncerProvider, knotProvider);
    }

    public static PointsOfInterestPresenter newInstance(Filter filter, Cleaner cleaner, Syncer syncer, CompositeKnot knot) {
        return new PointsOfInterestPresenter(filter, cleaner, syncer, knot);
    }

    @Override
    public PointsOfInterestPresenter get() {
        // Each cast is unchecked, so a provider bound to the wrong type fails here with
        // ClassCastException rather than when the factory is built.
        return TicketFactory.newInstance((Filter)this.filterProvider.get(), (Cleaner)this.cleanerProvider.get(), (Syncer)this.syncerProvider.get(), (CompositeKnot)this.knotProvider.get());
    }
}
