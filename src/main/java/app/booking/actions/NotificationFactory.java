/*
 * Dagger factory that creates a new PaymentRequiredOnBookingChecker on each get() from the
 * PersonalDiscountSource its provider yields; ProductFactory builds the same type from the same
 * input.
 */
package app.booking.actions;

import dagger.internal.Factory;
import account.PersonalDiscountSource;

public final class NotificationFactory implements Factory {
    private final javax.inject.Provider personalDiscountSourceProvider;

    public NotificationFactory(javax.inject.Provider personalDiscountSourceProvider) {
        this.personalDiscountSourceProvider = personalDiscountSourceProvider;
    }

    public static NotificationFactory create(javax.inject.Provider personalDiscountSourceProvider) {
        return new NotificationFactory(personalDiscountSourceProvider);
    }

    public static PaymentRequiredOnBookingChecker newInstance(PersonalDiscountSource personalDiscountSource) {
        return new PaymentRequiredOnBookingChecker(personalDiscountSource);
    }

    @Override
    public PaymentRequiredOnBookingChecker get() {
        // The cast throws ClassCastException if the provider yields another type.
        return newInstance((PersonalDiscountSource) personalDiscountSourceProvider.get());
    }
}
