package app.booking.actions;

import passenger.api.IokiService;

/**
 * Builds a new StateMapper per get(), handing it the IokiService its provider supplies at that
 * call.
 */
public final class QueryFactory implements Af.e_2 {
    private final javax.inject.Provider iokiServiceProvider;

    public QueryFactory(javax.inject.Provider iokiServiceProvider) {
        this.iokiServiceProvider = iokiServiceProvider;
    }

    public static QueryFactory create(javax.inject.Provider iokiServiceProvider) {
        return new QueryFactory(iokiServiceProvider);
    }

    public static StateMapper newInstance(IokiService iokiService) {
        return new StateMapper(iokiService);
    }

    @Override
    public StateMapper get() {
        return newInstance((IokiService) iokiServiceProvider.get());
    }
}
