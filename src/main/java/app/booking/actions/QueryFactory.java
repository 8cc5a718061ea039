package app.booking.actions;

import dagger.internal.Factory;
import preferences.StringPreference;

/**
 * Builds a new StateMapper per get(), handing it the saved reminder flag its provider supplies at
 * that call.
 */
public final class QueryFactory implements Factory {
    private final javax.inject.Provider iokiServiceProvider;

    public QueryFactory(javax.inject.Provider iokiServiceProvider) {
        this.iokiServiceProvider = iokiServiceProvider;
    }

    public static QueryFactory create(javax.inject.Provider iokiServiceProvider) {
        return new QueryFactory(iokiServiceProvider);
    }

    public static StateMapper newInstance(StringPreference iokiService) {
        return new StateMapper(iokiService);
    }

    @Override
    public StateMapper get() {
        return newInstance((StringPreference) iokiServiceProvider.get());
    }
}
