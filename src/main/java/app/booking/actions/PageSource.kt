package app.booking.actions

import app.catalog.ProductCatalog
import app.products.UpdateSelectedProductAction
import products.ProductRepository
import result.Result

/** Keeps the product the user chose in [productCatalog], if the provider offers it. */
class PageSource(
    private val productRepository: ProductRepository,
    private val productCatalog: ProductCatalog,
) : UpdateSelectedProductAction {

    override suspend fun update(productId: String) {
        val products = productRepository.getAll()
        if (products is Result.Success && products.value.any { it.id == productId }) {
            productCatalog.update(productId)
        }
    }
}
