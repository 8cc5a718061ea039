/*
 * Dagger factory whose get() asks the held ApiProvider2 for a fresh ApiService on each call.
 */
package app.booking.actions;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ApiClientFactory implements Factory {
    private final ApiProvider2 apiServiceProvider;

    public ApiClientFactory(ApiProvider2 apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    public static ApiClientFactory create(ApiProvider2 apiServiceProvider) {
        return new ApiClientFactory(apiServiceProvider);
    }

    public static ApiService newInstance(ApiProvider2 apiServiceProvider) {
        // checkNotNullFromProvides throws NullPointerException when create() returns null;
        // ApiProvider2 as shown returns a new AreaGeoJsonMapper each time.
        return (ApiService) Preconditions.checkNotNullFromProvides(apiServiceProvider.create());
    }

    @Override
    public ApiService get() {
        return newInstance(apiServiceProvider);
    }
}
