/*
 * Dagger factory that creates a new RideInquiryRepository on each get() over the IokiService its
 * provider yields.
 */
package app.booking.actions;

import dagger.internal.Factory;
import passenger.api.IokiService;

public final class LookupFactory implements Factory {
    private final javax.inject.Provider iokiServiceProvider;

    public LookupFactory(javax.inject.Provider iokiServiceProvider) {
        this.iokiServiceProvider = iokiServiceProvider;
    }

    public static LookupFactory create(javax.inject.Provider iokiServiceProvider) {
        return new LookupFactory(iokiServiceProvider);
    }

    public static RideInquiryRepository newInstance(IokiService iokiService) {
        return new RideInquiryRepository(iokiService);
    }

    @Override
    public RideInquiryRepository get() {
        // A provider that yields anything but an IokiService makes this cast throw
        // ClassCastException.
        return newInstance((IokiService) iokiServiceProvider.get());
    }
}
