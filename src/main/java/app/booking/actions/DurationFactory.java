package app.booking.actions;

import dagger.internal.Factory;
import time.display.TimeFormatter;

/**
 * Builds a new DurationSource per get(); a provider that yields anything other than a
 * TimeFormatter throws ClassCastException.
 */
public final class DurationFactory implements Factory {
    private final javax.inject.Provider stringPreferenceProvider;

    public DurationFactory(javax.inject.Provider stringPreferenceProvider) {
        this.stringPreferenceProvider = stringPreferenceProvider;
    }

    public static DurationFactory create(javax.inject.Provider stringPreferenceProvider) {
        return new DurationFactory(stringPreferenceProvider);
    }

    public static DurationSource newInstance(TimeFormatter stringPreference) {
        return new DurationSource(stringPreference);
    }

    @Override
    public DurationSource get() {
        return newInstance((TimeFormatter) stringPreferenceProvider.get());
    }
}
