/*
 * Dagger factory that creates a new EventSource on each get() from the ProductRepository its
 * provider yields at that call.
 */
package app.booking.actions;

import dagger.internal.Factory;
import products.ProductRepository;

public final class EventFactory implements Factory {
    private final javax.inject.Provider productRepositoryProvider;

    public EventFactory(javax.inject.Provider productRepositoryProvider) {
        this.productRepositoryProvider = productRepositoryProvider;
    }

    public static EventFactory create(javax.inject.Provider productRepositoryProvider) {
        return new EventFactory(productRepositoryProvider);
    }

    public static EventSource newInstance(ProductRepository productRepository) {
        return new EventSource(productRepository);
    }

    @Override
    public EventSource get() {
        // The cast throws ClassCastException if the provider yields something other than a
        // ProductRepository.
        return newInstance((ProductRepository) productRepositoryProvider.get());
    }
}
