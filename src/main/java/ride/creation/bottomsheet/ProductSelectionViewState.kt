/*
 * Holds the newly picked product and the one already in use.
 */
package ride.creation.bottomsheet

import model.Product

data class ProductSelectionViewState(
    val selectedProduct: Product?,
    val currentProduct: Product?
) {

    fun hasSelectedProduct() =
        selectedProduct != null
}
