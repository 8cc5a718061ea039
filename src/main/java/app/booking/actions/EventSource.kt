package app.booking.actions

import app.products.ShouldShowProductSelectionButtonAction
import app.ride.BookingStep
import products.ProductRepository
import result.Result

/** The product selection button shows while the route is being set, where the provider offers more than one product. */
class EventSource(private val productRepository: ProductRepository) : ShouldShowProductSelectionButtonAction {

    override suspend fun shouldShowButton(step: BookingStep?): Boolean {
        if (step !is BookingStep.Route) return false
        val products = productRepository.getAll()
        return products is Result.Success && products.value.size > 1
    }
}
