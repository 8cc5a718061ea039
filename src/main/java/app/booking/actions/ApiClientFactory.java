package app.booking.actions;

/**
 * Each get() calls create() on the held ApiProvider2 again; nothing is cached here.
 */
public final class ApiClientFactory implements Af.e_2 {
    private final ApiProvider2 apiServiceProvider;

    public ApiClientFactory(ApiProvider2 apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    public static ApiClientFactory create(ApiProvider2 apiServiceProvider) {
        return new ApiClientFactory(apiServiceProvider);
    }

    public static ApiService newInstance(ApiProvider2 apiServiceProvider) {
        return (ApiService) Af.i_2.e(apiServiceProvider.create());
    }

    @Override
    public ApiService get() {
        return newInstance(apiServiceProvider);
    }
}
