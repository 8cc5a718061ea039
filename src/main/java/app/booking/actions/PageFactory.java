/*
 * Dagger factory that creates a new PageSource on each get() from a ProductRepository and a
 * ProductCatalog, each fetched from its provider at the time of the call.
 */
package app.booking.actions;

import dagger.internal.Factory;
import app.catalog.ProductCatalog;
import products.ProductRepository;

public final class PageFactory implements Factory {
    private final javax.inject.Provider productRepositoryProvider;
    /**
     * Despite its name, this provider must yield a ProductCatalog; anything else makes get() throw
     * ClassCastException.
     */
    private final javax.inject.Provider stationTripProvider;

    public PageFactory(javax.inject.Provider productRepositoryProvider, javax.inject.Provider stationTripProvider) {
        this.productRepositoryProvider = productRepositoryProvider;
        this.stationTripProvider = stationTripProvider;
    }

    public static PageFactory create(javax.inject.Provider productRepositoryProvider, javax.inject.Provider stationTripProvider) {
        return new PageFactory(productRepositoryProvider, stationTripProvider);
    }

    /**
     * Lets callers who already hold both values build a PageSource without the providers.
     */
    public static PageSource newInstance(ProductRepository productRepository, ProductCatalog stationTrip) {
        return new PageSource(productRepository, stationTrip);
    }

    @Override
    public PageSource get() {
        // The product repository comes first, then the product catalog, matching the PageSource
        // constructor.
        return newInstance(
                (ProductRepository) productRepositoryProvider.get(),
                (ProductCatalog) stationTripProvider.get()
        );
    }
}
