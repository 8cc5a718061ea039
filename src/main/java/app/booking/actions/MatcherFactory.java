/*
 * Dagger factory that creates a new RideMatcher on each get() from a PersonalDiscountSource and an
 * IokiService, each pulled from its own provider at that call.
 */
package app.booking.actions;

import dagger.internal.Factory;
import account.PersonalDiscountSource;
import passenger.api.IokiService;

public final class MatcherFactory implements Factory {
    private final javax.inject.Provider personalDiscountSourceProvider;
    private final javax.inject.Provider iokiServiceProvider;

    public MatcherFactory(javax.inject.Provider personalDiscountSourceProvider, javax.inject.Provider iokiServiceProvider) {
        this.personalDiscountSourceProvider = personalDiscountSourceProvider;
        this.iokiServiceProvider = iokiServiceProvider;
    }

    public static MatcherFactory create(javax.inject.Provider personalDiscountSourceProvider, javax.inject.Provider iokiServiceProvider) {
        return new MatcherFactory(personalDiscountSourceProvider, iokiServiceProvider);
    }

    /**
     * Arguments go discount source first, then service; RideFactory takes the same two types in
     * the opposite order, so argument lists cannot be copied between them.
     */
    public static RideMatcher newInstance(PersonalDiscountSource personalDiscountSource, IokiService iokiService) {
        return new RideMatcher(personalDiscountSource, iokiService);
    }

    @Override
    public RideMatcher get() {
        return newInstance(
                (PersonalDiscountSource) personalDiscountSourceProvider.get(),
                (IokiService) iokiServiceProvider.get()
        );
    }
}
