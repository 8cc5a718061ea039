/*
 * Reports whether the selected product requires payment at booking, using only the first value of
 * the selection flow; a failed result counts as not required.
 */
package app.booking.actions

import kotlinx.coroutines.flow.first
import product.GetSelectedProductAction
import result.Result

class PaymentRequiredOnBookingChecker(
    private val getSelectedProductAction: GetSelectedProductAction
) : Initializer {

    override suspend fun initialize(): Boolean {
        // first() suspends until the flow emits and throws if the flow completes without emitting.
        return when (val selectedProductResult = getSelectedProductAction().first()) {
            is Result.Success -> {
                val selectedProduct = selectedProductResult.value
                selectedProduct.isPaymentRequiredOnBooking()
            }
            is Result.Failure -> false
        }
    }
}
