/*
 * Supplies the default-passenger store to the dependency graph. Each get() asks the
 * SharedPreferences provider for its value and hands it to ClientModule.provideDataSource, which
 * wraps it in a new PreferencesPassengerAndOptionsDao.
 */
package app.client;

import dagger.internal.Factory;
import android.content.SharedPreferences;
import com.dormeria.feature.ride.creation.actions.util.PassengerAndOptionsDao;

/** Provides {@link ClientModule#provideDataSource}'s value. */
public final class ApplicationDataSourceFactory implements Factory<PassengerAndOptionsDao> {
    private final ClientModule module;
    private final javax.inject.Provider<SharedPreferences> dataStoreProvider;

    public ApplicationDataSourceFactory(ClientModule module, javax.inject.Provider<SharedPreferences> dataStoreProvider) {
        this.module = module;
        this.dataStoreProvider = dataStoreProvider;
    }

    public static ApplicationDataSourceFactory create(ClientModule module, javax.inject.Provider<SharedPreferences> dataStoreProvider) {
        return new ApplicationDataSourceFactory(module, dataStoreProvider);
    }

    public static PassengerAndOptionsDao provideDataSource(ClientModule instance, SharedPreferences dataStore) {
        // checkNotNullFromProvides throws if the module returns null, so the graph never receives
        // a null store.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDataSource(dataStore));
    }

    @Override
    public PassengerAndOptionsDao get() {
        // The provider is read on every call, so each call yields a fresh wrapper.
        return provideDataSource(module, dataStoreProvider.get());
    }
}
