/*
 * Dagger factory that returns a new PaymentRequiredOnBookingChecker per get(), the same type
 * NotificationFactory produces.
 */
package app.booking.actions;

import dagger.internal.Factory;
import account.PersonalDiscountSource;

/**
 * Builds a new PaymentRequiredOnBookingChecker per get() from the PersonalDiscountSource its provider supplies.
 */
public final class ProductFactory implements Factory {
    /**
     * Despite its name, this provider must yield a PersonalDiscountSource; another type makes
     * get() throw ClassCastException.
     */
    private final javax.inject.Provider timeProvider;

    public ProductFactory(javax.inject.Provider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public static ProductFactory create(javax.inject.Provider timeProvider) {
        return new ProductFactory(timeProvider);
    }

    /**
     * Skips the provider when the caller already has the discount source.
     */
    public static PaymentRequiredOnBookingChecker newInstance(PersonalDiscountSource time) {
        return new PaymentRequiredOnBookingChecker(time);
    }

    @Override
    public PaymentRequiredOnBookingChecker get() {
        return newInstance((PersonalDiscountSource) timeProvider.get());
    }
}
