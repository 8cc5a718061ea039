package app.ride

import app.booking.model.BookingTime
import app.creation.Setting
import app.map.MapCamera
import app.mapping.toBoundingBox
import com.dormeria.lib.api.models.ApiArea
import com.dormeria.lib.api.models.ApiBoundingBox
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideOptions
import geo.BoundingBox
import geo.GeoPoint
import app.settings.SettingValue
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

    // The kinds of steps under the names RideStateUtils reads them by: their time and ends as
    // settings, resolved or not.

    /** A step that carries the product chosen: [ProductSelection], [Route], [Offer]. */
    sealed class ProductItemPayload : BookingStep()

    /** The time and both ends are asked for. */
    sealed class DetailsStep : BookingStep() {
        abstract val bookingTime: Setting<BookingTime>
        abstract val origin: Setting<SettingHolder>
        abstract val destination: Setting<SettingHolder>
    }

    /** The time of a later ride and both ends are asked for. */
    sealed class TripSearchStep : BookingStep() {
        abstract val bookingTime: Setting<BookingTime>
        abstract val origin: Setting<SettingHolder>
        abstract val destination: Setting<SettingHolder>
    }

    /** The time is set; the origin is asked for. */
    sealed class DepartureStep : BookingStep() {
        abstract val bookingTime: BookingTime
        abstract val origin: Setting<SettingHolder>
        abstract val destination: Setting<SettingHolder>
    }

    /** The time and the origin are set; the destination is asked for. */
    sealed class ArrivalStep : BookingStep() {
        abstract val bookingTime: BookingTime
        abstract val origin: SettingValue.Location
        abstract val destination: Setting<SettingHolder>
    }

    /** A step holding one [value] at [bookingTime]. */
    sealed class ValueStep : BookingStep() {
        abstract val bookingTime: BookingTime?
        abstract val value: SettingValue?
    }

    /** A step searching with [payload]. */
    sealed class StepState : BookingStep() {
        abstract val payload: Payload

        data class Payload(val content: Any?, val bookingTime: BookingTime?)
    }

    /** A step loaded with [details]. */
    sealed class BookingStepLoaded : BookingStep() {
        abstract val details: Details

        data class Details(val settingValue: SettingValue?, val bookingTime: BookingTime?)
    }

    data class ProductSelection(
        val products: List<Product>,
        val selectedProductId: String?,
        val preselectedProductId: String?,
        val previous: BookingStep?,
        override val camera: MapCamera,
    ) : ProductItemPayload()

    data class Route(
        val options: BookingOptions?,
        val origin: Waypoint?,
        val destination: Waypoint?,
        val route: List<GeoPoint>?,
        override val camera: MapCamera,
        val error: ErrorMessage?,
        val product: Product,
    ) : ProductItemPayload()

    sealed class Offer : ProductItemPayload() {
        data class Pending(
            val fare: ApiFareResponse?,
            override val camera: MapCamera,
            val request: RideRequest,
            val product: Product,
        ) : Offer()
    }
}
