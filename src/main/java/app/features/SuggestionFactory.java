/*
 * Builds PreBookingContentRouter from a CompositeKnot and nine SheetContent values, one per
 * booking sheet step, all fetched from providers on each get(). newInstance forwards the ten
 * arguments in the same order to the router's constructor. Because nine parameters share the
 * SheetContent type, the compiler cannot catch a swap: the order of the fields, of create's and
 * the constructor's parameters and of the calls in get() must all line up by position.
 */
package app.features;

import dagger.internal.Factory;
import app.booking.PreBookingContentRouter;
import bottomsheet.SheetContent;
import de.halfbit.knot3.CompositeKnot;

/**
 * Builds the router that picks the booking sheet's content for each step. A new instance per get().
 */
public final class SuggestionFactory implements Factory {
    /**
     * Supplies the knot the router reads; each of the nine fields below supplies one sheet.
     */
    private final javax.inject.Provider knotProvider;
    private final javax.inject.Provider productSelectionProvider;
    private final javax.inject.Provider timeSelectionProvider;
    private final javax.inject.Provider prebookingTimeProvider;
    private final javax.inject.Provider originSelectionProvider;
    private final javax.inject.Provider destinationSelectionProvider;
    private final javax.inject.Provider fixedStationProvider;
    private final javax.inject.Provider optionsProvider;
    private final javax.inject.Provider offersProvider;
    private final javax.inject.Provider bookingProvider;

    /**
     * Positional: the second provider is productSelection, the third timeSelection, and so on to
     * bookingProvider last; create passes them through unchanged.
     */
    public SuggestionFactory(javax.inject.Provider knotProvider, javax.inject.Provider productSelectionProvider, javax.inject.Provider timeSelectionProvider, javax.inject.Provider prebookingTimeProvider, javax.inject.Provider originSelectionProvider, javax.inject.Provider destinationSelectionProvider, javax.inject.Provider fixedStationProvider, javax.inject.Provider optionsProvider, javax.inject.Provider offersProvider, javax.inject.Provider bookingProvider) {
        this.knotProvider = knotProvider;
        this.productSelectionProvider = productSelectionProvider;
        this.timeSelectionProvider = timeSelectionProvider;
        this.prebookingTimeProvider = prebookingTimeProvider;
        this.originSelectionProvider = originSelectionProvider;
        this.destinationSelectionProvider = destinationSelectionProvider;
        this.fixedStationProvider = fixedStationProvider;
        this.optionsProvider = optionsProvider;
        this.offersProvider = offersProvider;
        this.bookingProvider = bookingProvider;
    }

    public static SuggestionFactory create(javax.inject.Provider knotProvider, javax.inject.Provider productSelectionProvider, javax.inject.Provider timeSelectionProvider, javax.inject.Provider prebookingTimeProvider, javax.inject.Provider originSelectionProvider, javax.inject.Provider destinationSelectionProvider, javax.inject.Provider fixedStationProvider, javax.inject.Provider optionsProvider, javax.inject.Provider offersProvider, javax.inject.Provider bookingProvider) {
        return new SuggestionFactory(knotProvider, productSelectionProvider, timeSelectionProvider, prebookingTimeProvider, originSelectionProvider, destinationSelectionProvider, fixedStationProvider, optionsProvider, offersProvider, bookingProvider);
    }

    /**
     * For example, passing originSelection and destinationSelection the other way round compiles
     * and runs, yet the router would hold the destination sheet where it expects the origin one.
     */
    public static PreBookingContentRouter newInstance(CompositeKnot knot, SheetContent productSelection, SheetContent timeSelection, SheetContent prebookingTime, SheetContent originSelection, SheetContent destinationSelection, SheetContent fixedStation, SheetContent options, SheetContent offers, SheetContent booking) {
        return new PreBookingContentRouter(knot, productSelection, timeSelection, prebookingTime, originSelection, destinationSelection, fixedStation, options, offers, booking);
    }

    @Override
    public PreBookingContentRouter get() {
        // Ten provider lookups run on every call in field order; any SheetContent passes each of
        // the nine sheet casts, so a provider bound to the wrong sheet is not detected here.
        return newInstance(
                (CompositeKnot) knotProvider.get(),
                (SheetContent) productSelectionProvider.get(),
                (SheetContent) timeSelectionProvider.get(),
                (SheetContent) prebookingTimeProvider.get(),
                (SheetContent) originSelectionProvider.get(),
                (SheetContent) destinationSelectionProvider.get(),
                (SheetContent) fixedStationProvider.get(),
                (SheetContent) optionsProvider.get(),
                (SheetContent) offersProvider.get(),
                (SheetContent) bookingProvider.get()
        );
    }
}
