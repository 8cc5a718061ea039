/*
 * Factory that assembles a ProductSelectionPresenter from eight providers. The first supplies a
 * String query, and the rest supply a CompositeKnot, product-selection actions, an event sender
 * and DialogEvents. get resolves every provider and passes the results to newInstance in field
 * order, which matches the presenter's constructor. Per the casts in get, productCatalogProvider
 * yields a GetSelectedProductAction, fetcherProvider a ShouldShowProductSelectionButtonAction,
 * lookupProvider an UpdateSelectedProductAction, productSelectionProvider a
 * ShowProductSelectionAction and productSourceProvider a ProductSelectionEventSender.
 */
package app.booking;

import factory.Factory;
import app.products.ShouldShowProductSelectionButtonAction;
import app.products.UpdateSelectedProductAction;
import app.flow.util.DialogEvents;
import dagger.internal.Provider;
import app.productselection.GetSelectedProductAction;
import app.productselection.ShowProductSelectionAction;
import app.productselection.ProductSelectionEventSender;
import de.halfbit.knot3.CompositeKnot;

public final class SearchFactory implements Factory {
    private final Provider queryProvider;

    private final Provider knotProvider;

    private final Provider productCatalogProvider;

    private final Provider fetcherProvider;

    private final Provider lookupProvider;

    private final Provider productSelectionProvider;

    private final Provider productSourceProvider;

    private final Provider dialogEventsProvider;

    /**
     * The providers are stored without checks and stay unused until get, so the constructor
     * resolves nothing.
     */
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
     * The parameter order must match the presenter's constructor. The query String comes first and
     * the knot second, unlike the factories that take the knot first.
     */
    public static ProductSelectionPresenter newInstance(String query, CompositeKnot knot, GetSelectedProductAction productCatalog, ShouldShowProductSelectionButtonAction fetcher, UpdateSelectedProductAction lookup, ShowProductSelectionAction productSelection, ProductSelectionEventSender productSource, DialogEvents dialogEvents) {
        return new ProductSelectionPresenter(query, knot, productCatalog, fetcher, lookup, productSelection, productSource, dialogEvents);
    }

    @Override
    public ProductSelectionPresenter get() {
        // The query is read from queryProvider each time get runs, so every presenter gets the
        // value current at that moment. A null String passes through the cast unchanged. Any other
        // wrongly typed result throws ClassCastException here.
        return SearchFactory.newInstance((String)this.queryProvider.get(), (CompositeKnot)this.knotProvider.get(), (GetSelectedProductAction)this.productCatalogProvider.get(), (ShouldShowProductSelectionButtonAction)this.fetcherProvider.get(), (UpdateSelectedProductAction)this.lookupProvider.get(), (ShowProductSelectionAction)this.productSelectionProvider.get(), (ProductSelectionEventSender)this.productSourceProvider.get(), (DialogEvents)this.dialogEventsProvider.get());
    }
}
