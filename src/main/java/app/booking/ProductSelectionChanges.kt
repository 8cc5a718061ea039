package app.booking

import app.map.MapCamera
import app.mapping.toBoundingBox
import app.ride.BookingStep
import app.ride.Product
import com.dormeria.lib.api.models.ApiBoundingBox
import com.dormeria.lib.api.models.ApiRideOptions
import errors.ApiError
import ride.RideState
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
