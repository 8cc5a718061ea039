package app.booking;

import app.ride.Product;
import java.util.List;
import kotlinx.coroutines.flow.Flow;

/**
 * The product selection's products, chosen id, button and visibility, plus filter, query, clear and
 * refresh commands.
 */
public interface RetryActions {
    Flow<List<Product>> observeProducts();

    Flow<String> observeSelectedProductId();

    Flow<Boolean> observeProductSelectionButton();

    Flow<Boolean> observeProductSelectionVisible();

    void clear();

    void setFilter(String filter);

    void setQuery(String query);

    void refresh();
}
