/*
 * Supplies a ProductSelectionBinder over the product delegate that its provider returns at each
 * get(). The static newInstance does the building, so it can also be called with a delegate
 * already at hand.
 */
package app.lounge;

import dagger.internal.Factory;
import app.ride.home.ProductDelegateWrapper;
import bottomsheet.SheetContent;
import ride.creation.bottomsheet.ProductSelectionBinder;

/**
 * Builds the booking sheet's product selection. A new instance per get().
 */
public final class CriteriaFactory implements Factory {
    /**
     * Raw provider: its value's type is checked only by the cast to ProductDelegateWrapper in
     * get(), which throws ClassCastException on a mismatch.
     */
    private final javax.inject.Provider productDelegateProvider;

    public CriteriaFactory(javax.inject.Provider productDelegateProvider) {
        this.productDelegateProvider = productDelegateProvider;
    }

    public static CriteriaFactory create(javax.inject.Provider productDelegateProvider) {
        return new CriteriaFactory(productDelegateProvider);
    }

    public static SheetContent newInstance(ProductDelegateWrapper productDelegate) {
        return new ProductSelectionBinder(productDelegate);
    }

    @Override
    public SheetContent get() {
        return newInstance(
                (ProductDelegateWrapper) productDelegateProvider.get()
        );
    }
}
