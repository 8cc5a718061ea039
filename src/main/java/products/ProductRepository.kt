package products

/** The products, under the name the ride screen gives their source. */
interface ProductRepository : GetAllProductsAction {
    suspend fun getAll() = getAllProducts()

    suspend fun observeProducts() = getAllProducts()
}
