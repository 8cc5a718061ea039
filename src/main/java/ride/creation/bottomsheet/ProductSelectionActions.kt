package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import app.ride.home.ProductDelegateWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import model.Product

// The product selection's view model under the names the sheet's binding calls.

/**
 * The chosen product and the one the booking had when the list came (the first chosen id seen for
 * that list), so the sheet asks before it changes a booked product.
 */
internal fun ProductDelegateWrapper.productSelectionState(): Flow<ProductSelectionViewState> {
    var products: List<app.ride.Product>? = null
    var currentId: String? = null
    return combine(observeProducts(), observeSelectedProductId()) { list, selectedId ->
        if (list !== products) {
            products = list
            currentId = selectedId
        }
        ProductSelectionViewState(
            list.find { it.id == selectedId }?.toModel(),
            list.find { it.id == currentId }?.toModel(),
        )
    }
}

internal fun ProductDelegateWrapper.productConfirmed(productId: String) = setFilter(productId)

internal fun ProductDelegateWrapper.onProductSelectionCloseButtonClicked() = clear()

@Composable
internal fun productSelectionContent(
    state: ProductSelectionViewState,
    onProductChanged: (String) -> Unit,
    onSheetClosed: () -> Unit,
) = ProductSelectionContent(state, onProductChanged, onSheetClosed)

private fun app.ride.Product.toModel() = Product(id, name)
