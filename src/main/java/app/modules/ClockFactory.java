package app.modules;

import dagger.internal.Factory;
import app.booking.actions.ProductPrebookingValidator;
import time.display.TimeProvider;

/**
 * Builds the check of a booking time against the product's rules, on the app's time. A new
 * instance per get().
 */
public final class ClockFactory implements Factory {
    private final javax.inject.Provider timeProvider;

    public ClockFactory(javax.inject.Provider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public static ClockFactory create(javax.inject.Provider timeProvider) {
        return new ClockFactory(timeProvider);
    }

    public static ProductPrebookingValidator newInstance(TimeProvider time) {
        return new ProductPrebookingValidator(new TimeProviderClock(time));
    }

    @Override
    public ProductPrebookingValidator get() {
        return newInstance((TimeProvider) timeProvider.get());
    }
}
