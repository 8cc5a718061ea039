package app.productselection

import app.ride.BookingStep
import com.dormeria.lib.api.models.ApiProduct
import errors.ApiError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import result.Result as Outcome

/** The id of the product the user chose last, null before any choice. */
interface GetSelectedProductAction {
    val selectedProduct: Flow<String?>

    /** The chosen product itself, where the products are known here; nothing where only the id is kept. */
    fun execute(): Flow<Outcome<ApiProduct, Exception>> = emptyFlow()
}

/** Tells who follows the booking which step the product selection is at and which product is chosen. */
fun interface ProductSelectionEventSender {
    suspend fun send(step: BookingStep?, selectedProductId: String?)
}

/** Finds the products to choose from: one product is chosen at once, several are offered. */
interface ShowProductSelectionAction {

    fun show(productId: String?): Flow<Outcome<Result, ApiError>>

    sealed class Result {
        data class Selected(val productId: String) : Result()

        data class Choices(val products: List<ApiProduct>, val selectedProduct: ApiProduct?) : Result()
    }
}
