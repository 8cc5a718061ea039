package app.booking.actions;

import account.StationTrip;
import products.ProductRepository;

/**
 * Builds a new PageSource per get().
 */
public final class PageFactory implements Af.e_2 {
    private final fg.a_2 productRepositoryProvider;
    private final fg.a_2 stationTripProvider;

    public PageFactory(fg.a_2 productRepositoryProvider, fg.a_2 stationTripProvider) {
        this.productRepositoryProvider = productRepositoryProvider;
        this.stationTripProvider = stationTripProvider;
    }

    public static PageFactory create(fg.a_2 productRepositoryProvider, fg.a_2 stationTripProvider) {
        return new PageFactory(productRepositoryProvider, stationTripProvider);
    }

    public static PageSource newInstance(ProductRepository productRepository, StationTrip stationTrip) {
        return new PageSource(productRepository, stationTrip);
    }

    @Override
    public PageSource get() {
        // The product repository comes first, then the station trip, matching the PageSource
        // constructor.
        return newInstance(
                (ProductRepository) productRepositoryProvider.get(),
                (StationTrip) stationTripProvider.get()
        );
    }
}
