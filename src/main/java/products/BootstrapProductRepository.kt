/*
 * Serves the products of the bootstrap response as a success, or an IllegalStateException failure
 * when the repository returns no response.
 */
package products

import bootstrap.BootstrapRepository
import result.Result

/** The products of the server's bootstrap. */
class BootstrapProductRepository(private val bootstrap: BootstrapRepository) : ProductRepository {
    override suspend fun getAllProducts() =
        bootstrap.getBootstrapResponse()?.let { Result.Success(it.products) }
            ?: Result.Failure(IllegalStateException("no bootstrap"))
}
