package app.ride

import app.map.MapCamera
import app.mapping.toBoundingBox
import com.dormeria.lib.api.models.ApiArea
import com.dormeria.lib.api.models.ApiBoundingBox
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideOptions
import geo.BoundingBox
import geo.GeoPoint
import text.ErrorMessage

/** The passengers and ride options of a booking. */
typealias BookingOptions = app.booking.model.BookingOptions

/** A product the user can book with: its area, the map rectangle it shows, its ride options. */
data class Product(
    val id: String,
    val name: String,
    val area: ApiArea,
    val bounds: ApiBoundingBox?,
    val rideOptions: ApiRideOptions,
)

fun ApiProduct.toProduct(): Product =
    Product(id, name, drtArea.area, defaultMapBoundingBox ?: boundingBox, rideOptions)

/** The rectangle around all products (each one's own rectangle, else its area's), null for none. */
fun List<Product>.boundingBox(): BoundingBox? =
    mapNotNull { it.bounds ?: it.area.toBoundingBox() }.reduceOrNull { a, b ->
        BoundingBox(
            minLat = minOf(a.minLat, b.minLat),
            minLng = minOf(a.minLng, b.minLng),
            maxLat = maxOf(a.maxLat, b.maxLat),
            maxLng = maxOf(a.maxLng, b.maxLng),
        )
    }

/** An end of a ride request. */
data class Waypoint(val location: GeoPoint)

fun GeoPoint.toWaypoint(): Waypoint = Waypoint(this)

/** A ride asked for between two points, with the product's passengers. */
data class RideRequest(
    val pickup: Waypoint,
    val dropoff: Waypoint,
    val passengers: ApiRideOptions.Passenger,
)

/** The step of a booking started from the product selection: choose a product, set the route, wait for the offer. */
sealed class BookingStep {
    abstract val camera: MapCamera

    data class ProductSelection(
        val products: List<Product>,
        val selectedProductId: String?,
        val preselectedProductId: String?,
        val previous: BookingStep?,
        override val camera: MapCamera,
    ) : BookingStep()

    data class Route(
        val options: BookingOptions?,
        val origin: Waypoint?,
        val destination: Waypoint?,
        val route: List<GeoPoint>?,
        override val camera: MapCamera,
        val error: ErrorMessage?,
        val product: Product,
    ) : BookingStep()

    sealed class Offer : BookingStep() {
        data class Pending(
            val fare: ApiFareResponse?,
            override val camera: MapCamera,
            val request: RideRequest,
            val product: Product,
        ) : Offer()
    }
}
