/*
 * Dagger factory handing out a new RideCanceller, typed as PagedLoader, for each get().
 */
package app.booking.actions;

import dagger.internal.Factory;
import passenger.api.IokiService;

/**
 * Builds a new RideCanceller per get(): the booking's ride cancel over the IokiService its provider
 * supplies.
 */
public final class ReceiptFactory implements Factory {
    /**
     * Despite its name, this provider must yield an IokiService, or get() throws
     * ClassCastException.
     */
    private final javax.inject.Provider stringPreferenceProvider;

    public ReceiptFactory(javax.inject.Provider stringPreferenceProvider) {
        this.stringPreferenceProvider = stringPreferenceProvider;
    }

    public static ReceiptFactory create(javax.inject.Provider stringPreferenceProvider) {
        return new ReceiptFactory(stringPreferenceProvider);
    }

    /**
     * The declared return type is PagedLoader, so callers see only its load(url, index,
     * continuation) method.
     */
    public static PagedLoader newInstance(IokiService service) {
        return new RideCanceller(service);
    }

    @Override
    public PagedLoader get() {
        return newInstance((IokiService) stringPreferenceProvider.get());
    }
}
