package app.booking

import app.map.MapCamera
import app.mapping.toBoundingBox
import app.booking.model.BookingTime
import app.ride.BookingOptions
import app.ride.BookingStep
import app.productselection.ShowProductSelectionAction
import app.ride.Product
import app.ride.toProduct
import app.ride.Waypoint
import com.dormeria.lib.api.models.ApiBoundingBox
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideOptions
import de.halfbit.knot3.CompositeKnot
import errors.ApiError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx3.asFlow
import extensions.center
import location.UserLocation
import result.Result as Outcome
import ride.RideState
import selection.Resolvable
import state.selected
import steps.ProductPayloadMapper
import steps.resolvable
import text.ErrorMessage

// The changes and actions of ProductSelectionPresenter.

data class ProductSelectionChange(val productId: String)

data class ProductsChange(val productId: String)

data object ProductReduceEvent

data class ProductsLoadedChange(
    val products: List<Product>,
    val selectedProduct: Product?,
    val preselectedProduct: Product?,
)

data object ProductsErrorChange

data class ProductChange(val product: Product)

data class UpdateSelectedProduct(val productId: String?)

data class BookingStepChanged(val step: BookingStep?)

/** The chosen product as the server describes it: the booking of it is loaded. */
data class ProductLoaded(val product: ApiProduct)

/**
 * A booking whose route step has the chosen product is loaded: the ride's time is asked next,
 * with the ends of the route set so far.
 */
internal fun RideState.load(product: ApiProduct): RideState {
    // A loaded booking that changes its product starts again at the ride's time.
    if (this is RideState.PaymentSelectionLoaded && product.id != this.product.id) {
        return copy(step = timeStep(product, null, null, null), product = product)
    }
    val booking = this as? RideState.Booking ?: return this
    val (origin, destination, options) = when (val step = booking.step) {
        is BookingStep.Route -> Triple(step.origin, step.destination, step.options)
        is BookingStep.Offer.Pending -> Triple(step.request.pickup, step.request.dropoff, null)
        is BookingStep.ProductSelection -> return this
    }
    val center = when (val camera = camera) {
        is MapCamera.Center -> camera.point
        is MapCamera.Bounds -> camera.box.center
        MapCamera.Unset -> null
    }
    val time = timeStep(product, origin?.resolved(), destination?.resolved(), options, booking.time)
    return RideState.PaymentSelectionLoaded(time, product, RideState.Camera(center))
}

/**
 * Closing the product selection goes back to the step it was opened from; a loaded booking goes
 * on with its product to the ride's time. The map's product button takes a loaded booking back to
 * its product.
 */
internal fun RideState.closeProductSelection(): RideState = when (this) {
    is RideState.Booking -> (step as? BookingStep.ProductSelection)?.previous?.let { copy(step = it) } ?: this
    is RideState.PaymentSelectionLoaded ->
        if (step is ride.BookingStep.ProductSelection) copy(step = timeStep(product, null, null, null))
        else copy(step = ride.BookingStep.ProductSelection(product))
    else -> this
}

/** A product picked on the map while a loaded booking is back at its product. */
internal fun RideState.pickLoaded(productId: String): RideState {
    val loaded = this as? RideState.PaymentSelectionLoaded ?: return this
    val step = loaded.step as? ride.BookingStep.ProductSelection ?: return this
    return loaded.copy(step = step.copy(selectedProductId = productId))
}

/** The products to change to while a loaded booking is back at its product: the server's choices, else its own. */
internal fun CompositeKnot<RideState>.loadedProductChoices(action: ShowProductSelectionAction): Flow<List<Product>> =
    state.asFlow()
        .map { (it as? RideState.PaymentSelectionLoaded)?.takeIf { loaded -> loaded.step is ride.BookingStep.ProductSelection }?.product }
        .distinctUntilChanged()
        .filterNotNull()
        .flatMapLatest { product ->
            action.show(null).map { outcome ->
                ((outcome as? Outcome.Success)?.value as? ShowProductSelectionAction.Result.Choices)?.products?.map { it.toProduct() }
                    ?: listOf(product.toProduct())
            }
        }

/** The product picked, else the loaded one, while a loaded booking is back at its product. */
internal fun CompositeKnot<RideState>.loadedProductSelection(): Flow<String?> =
    state.asFlow().mapNotNull { loaded ->
        ((loaded as? RideState.PaymentSelectionLoaded)?.step as? ride.BookingStep.ProductSelection)?.let { it.selectedProductId ?: it.product.id }
    }

/** The ride's time step, at [time] where the booking was started with one, else now. */
private fun timeStep(product: ApiProduct, origin: Resolvable?, destination: Resolvable?, options: BookingOptions?, time: BookingTime? = null) =
    ride.BookingStep.Time(
        ride.BookingStep.TimeSelection(time ?: BookingTime.Now), UserLocation.Unknown, origin, destination, options, null, product,
    )

private fun Waypoint.resolved() = resolvable(selected(ProductPayloadMapper.toLocation(location)))

/** Where the map looks in this state. */
internal val RideState.camera: MapCamera
    get() = when (this) {
        is RideState.Planning -> camera
        is RideState.Booking -> step.camera
        is RideState.PaymentSelectionLoaded -> camera.center?.let { MapCamera.Center(it) } ?: MapCamera.Unset
        else -> MapCamera.Unset
    }

/** The product's own map rectangle. */
internal fun Product.h(): ApiBoundingBox? = bounds

/** The rectangle around the product's area. */
internal fun Product.f(): ApiBoundingBox? = area.toBoundingBox()

internal fun Product.l(): ApiRideOptions = rideOptions

internal fun ApiRideOptions.a(): ApiRideOptions.Passenger = passengers

/** What the snackbar shows for the error. */
internal val ApiError.dialogEvent: ErrorMessage get() = message
