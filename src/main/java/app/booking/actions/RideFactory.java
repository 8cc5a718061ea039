/*
 * Dagger factory producing a new PointOfInterestRepository from an IokiService and a
 * PersonalDiscountSource fetched at each get().
 */
package app.booking.actions;

import dagger.internal.Factory;
import account.PersonalDiscountSource;
import passenger.api.IokiService;

/**
 * Builds a new PointOfInterestRepository per get(). Its provider order is IokiService then discount source, the
 * reverse of MatcherFactory's.
 */
public final class RideFactory implements Factory {
    private final javax.inject.Provider iokiServiceProvider;
    private final javax.inject.Provider personalDiscountSourceProvider;

    public RideFactory(javax.inject.Provider iokiServiceProvider, javax.inject.Provider personalDiscountSourceProvider) {
        this.iokiServiceProvider = iokiServiceProvider;
        this.personalDiscountSourceProvider = personalDiscountSourceProvider;
    }

    public static RideFactory create(javax.inject.Provider iokiServiceProvider, javax.inject.Provider personalDiscountSourceProvider) {
        return new RideFactory(iokiServiceProvider, personalDiscountSourceProvider);
    }

    /**
     * Builds the repository directly from values already held, in the same service-then-discount
     * order.
     */
    public static PointOfInterestRepository newInstance(IokiService iokiService, PersonalDiscountSource personalDiscountSource) {
        return new PointOfInterestRepository(iokiService, personalDiscountSource);
    }

    @Override
    public PointOfInterestRepository get() {
        // Arguments are evaluated left to right, so the IokiService provider is asked before the
        // discount source provider; a wrong type from either throws ClassCastException.
        return newInstance(
                (IokiService) iokiServiceProvider.get(),
                (PersonalDiscountSource) personalDiscountSourceProvider.get()
        );
    }
}
