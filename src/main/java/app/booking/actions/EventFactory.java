package app.booking.actions;

import products.ProductRepository;

/**
 * Builds a new EventSource per get(), reading the ProductRepository from its provider at that
 * call.
 */
public final class EventFactory implements Af.e_2 {
    private final fg.a_2 productRepositoryProvider;

    public EventFactory(fg.a_2 productRepositoryProvider) {
        this.productRepositoryProvider = productRepositoryProvider;
    }

    public static EventFactory create(fg.a_2 productRepositoryProvider) {
        return new EventFactory(productRepositoryProvider);
    }

    public static EventSource newInstance(ProductRepository productRepository) {
        return new EventSource(productRepository);
    }

    @Override
    public EventSource get() {
        return newInstance((ProductRepository) productRepositoryProvider.get());
    }
}
