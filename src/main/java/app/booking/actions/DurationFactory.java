package app.booking.actions;

import preferences.StringPreference;

/**
 * Builds a new DurationSource per get(); a provider that yields anything other than a
 * StringPreference throws ClassCastException.
 */
public final class DurationFactory implements Af.e_2 {
    private final fg.a_2 stringPreferenceProvider;

    public DurationFactory(fg.a_2 stringPreferenceProvider) {
        this.stringPreferenceProvider = stringPreferenceProvider;
    }

    public static DurationFactory create(fg.a_2 stringPreferenceProvider) {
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
