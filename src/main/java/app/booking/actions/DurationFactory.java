package app.booking.actions;

import preferences.StringPreference;

/**
 * Builds a new DurationSource per get(); a provider that yields anything other than a
 * StringPreference throws ClassCastException.
 */
public final class DurationFactory implements Af.e_2 {
    private final javax.inject.Provider stringPreferenceProvider;

    public DurationFactory(javax.inject.Provider stringPreferenceProvider) {
        this.stringPreferenceProvider = stringPreferenceProvider;
    }

    public static DurationFactory create(javax.inject.Provider stringPreferenceProvider) {
        return new DurationFactory(stringPreferenceProvider);
    }

    public static DurationSource newInstance(StringPreference stringPreference) {
        return new DurationSource(stringPreference);
    }

    @Override
    public DurationSource get() {
        return newInstance((StringPreference) stringPreferenceProvider.get());
    }
}
