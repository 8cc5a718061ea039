package app.products

import app.ride.BookingStep

/** Whether the button that opens the product selection shows at [step]. */
fun interface ShouldShowProductSelectionButtonAction {
    suspend fun shouldShowButton(step: BookingStep?): Boolean
}

/** Stores the product the user chose. */
fun interface UpdateSelectedProductAction {
    suspend fun update(productId: String)
}
