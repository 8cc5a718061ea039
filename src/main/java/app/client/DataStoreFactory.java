/*
 * Supplies the passenger_options SharedPreferences to the dependency graph. get() takes the
 * Application from its provider and passes it to ClientModule.provideDataStore.
 */
package app.client;

import dagger.internal.Factory;
import android.app.Application;
import android.content.SharedPreferences;

/** Provides {@link ClientModule#provideDataStore}'s value. */
public final class DataStoreFactory implements Factory<SharedPreferences> {
    private final ClientModule module;
    private final javax.inject.Provider<Application> applicationProvider;

    public DataStoreFactory(ClientModule module, javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static DataStoreFactory create(ClientModule module, javax.inject.Provider<Application> applicationProvider) {
        return new DataStoreFactory(module, applicationProvider);
    }

    public static SharedPreferences provideDataStore(ClientModule instance, Application application) {
        // checkNotNullFromProvides turns a null from the module into an exception instead of
        // handing it on.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDataStore(application));
    }

    @Override
    public SharedPreferences get() {
        // Each call reads the provider again and calls getSharedPreferences again.
        return provideDataStore(module, applicationProvider.get());
    }
}
