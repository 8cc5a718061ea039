package app.booking.actions;

import account.PersonalDiscountSource;

/**
 * Builds a new PaymentRequiredOnBookingChecker per get() from the current PersonalDiscountSource;
 * a mistyped provider throws ClassCastException at the cast.
 */
public final class NotificationFactory implements Af.e_2 {
    private final fg.a_2 personalDiscountSourceProvider;

    public NotificationFactory(fg.a_2 personalDiscountSourceProvider) {
        this.personalDiscountSourceProvider = personalDiscountSourceProvider;
    }

    public static NotificationFactory create(fg.a_2 personalDiscountSourceProvider) {
        return new NotificationFactory(personalDiscountSourceProvider);
    }

    public static PaymentRequiredOnBookingChecker newInstance(PersonalDiscountSource personalDiscountSource) {
        return new PaymentRequiredOnBookingChecker(personalDiscountSource);
    }

    @Override
    public PaymentRequiredOnBookingChecker get() {
        return newInstance((PersonalDiscountSource) personalDiscountSourceProvider.get());
    }
}
