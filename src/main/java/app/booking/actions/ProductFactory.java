package app.booking.actions;

import time.display.TimeProvider;

/**
 * Builds a new ProductSource per get() from the TimeProvider its provider supplies.
 */
public final class ProductFactory implements Af.e_2 {
    private final javax.inject.Provider timeProvider;

    public ProductFactory(javax.inject.Provider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public static ProductFactory create(javax.inject.Provider timeProvider) {
        return new ProductFactory(timeProvider);
    }

    public static ProductSource newInstance(TimeProvider time) {
        return new ProductSource(time);
    }

    @Override
    public ProductSource get() {
        return newInstance((TimeProvider) timeProvider.get());
    }
}
