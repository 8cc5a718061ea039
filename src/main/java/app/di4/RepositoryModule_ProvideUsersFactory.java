/*
 * Supplies the StringPreference that RepositoryModule.provideUsers builds from a
 * SharedPreferences. Each get() reads that SharedPreferences from its provider before calling the
 * module.
 */
package app.di4;

import dagger.internal.Factory;
import android.content.SharedPreferences;
import preferences.StringPreference;

/** Provides {@link RepositoryModule#provideUsers}'s value. */
public final class RepositoryModule_ProvideUsersFactory implements Factory<StringPreference> {
    private final RepositoryModule module;
    /**
     * Not read until get() runs, so a provider that fails only surfaces when the StringPreference
     * is requested.
     */
    private final javax.inject.Provider<SharedPreferences> prefsProvider;

    public RepositoryModule_ProvideUsersFactory(RepositoryModule module, javax.inject.Provider<SharedPreferences> prefsProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
    }

    public static RepositoryModule_ProvideUsersFactory create(RepositoryModule module, javax.inject.Provider<SharedPreferences> prefsProvider) {
        return new RepositoryModule_ProvideUsersFactory(module, prefsProvider);
    }

    public static StringPreference provideUsers(RepositoryModule instance, SharedPreferences prefs) {
        // A null StringPreference from the module method raises a NullPointerException here.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUsers(prefs));
    }

    @Override
    public StringPreference get() {
        return provideUsers(module, prefsProvider.get());
    }
}
