package app.booking.actions;

import dagger.internal.Factory;
import time.display.TimeFormatter;

/**
 * Builds a new ElreVoItemFormatter per get(); the provider must yield a TimeFormatter or the
 * cast throws ClassCastException.
 */
public final class DispatchFactory implements Factory {
    private final javax.inject.Provider timeFormatterProvider;

    public DispatchFactory(javax.inject.Provider timeFormatterProvider) {
        this.timeFormatterProvider = timeFormatterProvider;
    }

    public static DispatchFactory create(javax.inject.Provider timeFormatterProvider) {
        return new DispatchFactory(timeFormatterProvider);
    }

    public static ElreVoItemFormatter newInstance(TimeFormatter timeFormatter) {
        return new ElreVoItemFormatter(timeFormatter);
    }

    @Override
    public ElreVoItemFormatter get() {
        return newInstance((TimeFormatter) timeFormatterProvider.get());
    }
}
