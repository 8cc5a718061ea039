package app.booking;

import factory.Factory;
import app.booking.actions.Fetcher;
import app.booking.actions.Lookup;
import app.flow.util.DialogEvents;
import provider.Provider;
import product.ProductCatalog;
import product.ProductSelection;
import product.ProductSource;
import state.Knot;

/**
 * Builds a new ProductSelectionPresenter on each get(); the query string comes from its own
 * provider, so it is read again for every instance.
 */
public final class SearchFactory implements Factory {
    private final Provider queryProvider;

    private final Provider knotProvider;

    private final Provider productCatalogProvider;

    private final Provider fetcherProvider;

    private final Provider lookupProvider;

    private final Provider productSelectionProvider;

    private final Provider productSourceProvider;

    private final Provider dialogEventsProvider;

    public SearchFactory(Provider queryProvider, Provider knotProvider, Provider productCatalogProvider, Provider fetcherProvider, Provider lookupProvider, Provider productSelectionProvider, Provider productSourceProvider, Provider dialogEventsProvider) {
        this.queryProvider = queryProvider;
        this.knotProvider = knotProvider;
        this.productCatalogProvider = productCatalogProvider;
        this.fetcherProvider = fetcherProvider;
        this.lookupProvider = lookupProvider;
        this.productSelectionProvider = productSelectionProvider;
        this.productSourceProvider = productSourceProvider;
        this.dialogEventsProvider = dialogEventsProvider;
    }

    public static SearchFactory create(Provider queryProvider, Provider knotProvider, Provider productCatalogProvider, Provider fetcherProvider, Provider lookupProvider, Provider productSelectionProvider, Provider productSourceProvider, Provider dialogEventsProvider) {
        return new SearchFactory(queryProvider, knotProvider, productCatalogProvider, fetcherProvider, lookupProvider, productSelectionProvider, productSourceProvider, dialogEventsProvider);
    }

    /**
     * The constructor takes eight arguments; newInstance and get() must keep this exact order,
     * since the raw providers give no compile-time check.
     */
    public static ProductSelectionPresenter newInstance(String query, Knot knot, ProductCatalog productCatalog, Fetcher fetcher, Lookup lookup, ProductSelection productSelection, ProductSource productSource, DialogEvents dialogEvents) {
        return new ProductSelectionPresenter(query, knot, productCatalog, fetcher, lookup, productSelection, productSource, dialogEvents);
    }

    @Override
    public ProductSelectionPresenter get() {
        // A provider yielding the wrong type throws ClassCastException here; a null query passes
        // through, since casting null to String succeeds.
        return SearchFactory.newInstance((String)this.queryProvider.get(), (Knot)this.knotProvider.get(), (ProductCatalog)this.productCatalogProvider.get(), (Fetcher)this.fetcherProvider.get(), (Lookup)this.lookupProvider.get(), (ProductSelection)this.productSelectionProvider.get(), (ProductSource)this.productSourceProvider.get(), (DialogEvents)this.dialogEventsProvider.get());
    }
}
