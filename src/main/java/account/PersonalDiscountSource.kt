package account

import app.catalog.ProductList
import app.productselection.GetSelectedProductAction
import app.productselection.SelectedProductStore
import bootstrap.BootstrapRepository
import com.dormeria.lib.api.models.ApiProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import result.Result

/**
 * The product the user books with: of the provider's products in the bootstrap data, the one the
 * user chose in [selection], else the first. The Kotlin files name it [product.GetSelectedProductAction].
 */
class PersonalDiscountSource(
    private val bootstrapRepository: BootstrapRepository,
    private val selection: GetSelectedProductAction = SelectedProductStore(),
) : ProductList {

    override val selectedProduct: Flow<String?> get() = selection.selectedProduct

    /** The selected product, or why there is none (bootstrap data not loaded, no product offered). */
    override fun execute(): Flow<Result<ApiProduct, Exception>> = flow {
        val result = when (val loaded = bootstrapRepository.load()) {
            is BootstrapRepository.BootstrapResult.Success -> {
                val products = loaded.response.products
                val chosenId = selection.selectedProduct.first()
                (products.firstOrNull { it.id == chosenId } ?: products.firstOrNull())
                    ?.let { Result.Success(it) }
                    ?: Result.Failure(NoSuchElementException("The provider offers no product"))
            }
            is BootstrapRepository.BootstrapResult.DataFailure ->
                Result.Failure(IllegalStateException("Bootstrap data not loaded: ${loaded.failure}"))
        }
        emit(result)
    }

    operator fun invoke(): Flow<Result<ApiProduct, Exception>> = execute()
}
