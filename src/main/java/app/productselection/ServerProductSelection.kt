/*
 * Keeps the chosen product id in memory and decides what the product selection shows.
 * ServerProductSelection loads the bootstrap on each collection and emits exactly one outcome. It
 * reads the last choice through GetSelectedProductAction, which SelectedProductStore serves once
 * update has stored an id.
 */
package app.productselection

import app.products.UpdateSelectedProductAction
import errors.ApiError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import result.Result as Outcome

/** The chosen product's id, kept for the session. */
class SelectedProductStore : GetSelectedProductAction, UpdateSelectedProductAction {
    /**
     * Starts as null until update is called; because this is a StateFlow, storing the same id
     * again emits nothing new.
     */
    private val selected = MutableStateFlow<String?>(null)

    override val selectedProduct: Flow<String?> = selected

    override suspend fun update(productId: String) {
        selected.value = productId
    }
}

/**
 * The products of the server's bootstrap: the asked-for product, or the only one, is chosen at
 * once; otherwise all are offered, with the one chosen last preselected.
 */
class ServerProductSelection(
    private val service: IokiService,
    private val getSelectedProductAction: GetSelectedProductAction,
) : ShowProductSelectionAction {

    override fun show(productId: String?): Flow<Outcome<ShowProductSelectionAction.Result, ApiError>> = flow {
        // Http failures carry the server's message when there is one; ApiInvalidCode maps to
        // NoConnection and ApiExpiredCode to Generic.
        val outcome = when (val bootstrap = service.getBootstrap()) {
            is ApiResult.Success -> {
                val products = bootstrap.value.products
                val asked = products.firstOrNull { it.id == productId }
                Outcome.Success(
                    when {
                        asked != null -> ShowProductSelectionAction.Result.Selected(asked.id)
                        products.size == 1 -> ShowProductSelectionAction.Result.Selected(products.single().id)
                        else -> {
                            val last = getSelectedProductAction.selectedProduct.first()
                            ShowProductSelectionAction.Result.Choices(products, products.firstOrNull { it.id == last })
                        }
                    }
                )
            }
            is ApiResult.Failure.Http -> Outcome.Failure(bootstrap.errorMessage()?.let { ApiError.WithMessage(it) } ?: ApiError.Generic)
            is ApiResult.Failure.ApiInvalidCode -> Outcome.Failure(ApiError.NoConnection)
            is ApiResult.Failure.ApiExpiredCode -> Outcome.Failure(ApiError.Generic)
        }
        emit(outcome)
    }
}
