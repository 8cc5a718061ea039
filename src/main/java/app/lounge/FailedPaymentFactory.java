/*
 * Supplies a RideOptionsBottomSheetBinder fed by the offer selection object that its provider
 * returns at each get(). The static newInstance does the building.
 */
package app.lounge;

import dagger.internal.Factory;
import app.booking.OfferSelectionActions;
import bottomsheet.SheetContent;
import ride.creation.bottomsheet.RideOptionsBottomSheetBinder;

/**
 * Builds the booking sheet's offers list over the offer selection. A new instance per get().
 */
public final class FailedPaymentFactory implements Factory {
    private final javax.inject.Provider offerSelectionProvider;

    public FailedPaymentFactory(javax.inject.Provider offerSelectionProvider) {
        this.offerSelectionProvider = offerSelectionProvider;
    }

    public static FailedPaymentFactory create(javax.inject.Provider offerSelectionProvider) {
        return new FailedPaymentFactory(offerSelectionProvider);
    }

    public static SheetContent newInstance(OfferSelectionActions offerSelection) {
        // The binder doesn't take the presenter itself: OffersSheetActions re-exposes its offers,
        // count, summary and progress streams under the names the binder observes, and drops title
        // updates equal to ErrorMessage.EMPTY.
        return new RideOptionsBottomSheetBinder(new OffersSheetActions(offerSelection));
    }

    @Override
    public SheetContent get() {
        return newInstance(
                (OfferSelectionActions) offerSelectionProvider.get()
        );
    }
}
