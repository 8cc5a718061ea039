/*
 * Supplies the StringPreference that RepositoryModule.providePreferences builds from a
 * SharedPreferences. get() fetches the SharedPreferences from its provider and then calls the
 * module with it.
 */
package app.di4;

import dagger.internal.Factory;
import android.content.SharedPreferences;
import preferences.StringPreference;

/** Provides {@link RepositoryModule#providePreferences}'s value. */
public final class RepositoryModule_ProvidePreferencesFactory implements Factory<StringPreference> {
    private final RepositoryModule module;
    /**
     * Resolved only inside get(), so each call obtains the SharedPreferences afresh instead of
     * holding one from construction.
     */
    private final javax.inject.Provider<SharedPreferences> prefsProvider;

    public RepositoryModule_ProvidePreferencesFactory(RepositoryModule module, javax.inject.Provider<SharedPreferences> prefsProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
    }

    public static RepositoryModule_ProvidePreferencesFactory create(RepositoryModule module, javax.inject.Provider<SharedPreferences> prefsProvider) {
        return new RepositoryModule_ProvidePreferencesFactory(module, prefsProvider);
    }

    public static StringPreference providePreferences(RepositoryModule instance, SharedPreferences prefs) {
        // A null StringPreference from the module raises a NullPointerException instead of being
        // returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePreferences(prefs));
    }

    @Override
    public StringPreference get() {
        return providePreferences(module, prefsProvider.get());
    }
}
