package ride

import app.map.MapCamera
import app.ride.BookingOptions
import app.ride.Waypoint
import com.dormeria.lib.api.models.ApiProduct
import geo.GeoPoint
import java.time.ZoneId
import location.UserLocation
import state.Selection

/**
 * State of the booking knot: nothing is loaded yet, or a product is loaded and the booking has
 * reached [Loaded.step].
 *
 * The features name the state without a product by several names (OtherChangeEvent, Initializing,
 * Idle, Initial, Unloaded); all of them stand for [NotLoaded] and for the states of the booking
 * started from the product selection ([Planning], [Booking]), so a `when` over any one of these
 * names and the loaded state is exhaustive.
 */
sealed interface RideState {

    sealed interface OtherChangeEvent : RideState

    sealed interface Initializing : RideState

    sealed interface Idle : RideState

    sealed interface Initial : RideState

    sealed interface Unloaded : RideState

    /** No product is loaded yet. */
    data object NotLoaded : OtherChangeEvent, Initializing, Idle, Initial, Unloaded

    /** No product is chosen yet: the map's [camera], the ends of the ride set so far and the [time] it is wanted at, if known. */
    data class Planning(
        val context: Any? = null,
        val config: Any? = null,
        val camera: MapCamera = MapCamera.Unset,
        val origin: Selection? = null,
        val destination: Selection? = null,
        val userLocation: UserLocation? = null,
        val pickup: Waypoint? = null,
        val dropoff: Waypoint? = null,
        val routeOptions: BookingOptions? = null,
        val locationPermission: Boolean? = null,
        val zoom: Float = DEFAULT_ZOOM,
        val mapMovement: MapMovement = MapMovement.IDLE,
        val time: app.booking.model.BookingTime? = null,
    ) : OtherChangeEvent, Initializing, Idle, Initial, Unloaded

    /** A booking started from the product selection, at [step]; [context], [config] and [time] carried on from planning. */
    data class Booking(
        val context: Any?,
        val config: Any?,
        val step: app.ride.BookingStep,
        val options: BookingOptions,
        val time: app.booking.model.BookingTime? = null,
    ) : OtherChangeEvent, Initializing, Idle, Initial, Unloaded

    sealed interface Loaded : RideState {
        val step: BookingStep
        val product: ApiProduct

        fun copy(step: BookingStep = this.step): Loaded
    }

    /** The product is loaded; [camera] is where the map looks, [zoom] its zoom level. */
    data class PaymentSelectionLoaded(
        override val step: BookingStep,
        override val product: ApiProduct,
        val camera: Camera = Camera(null),
        val zoom: Float = DEFAULT_ZOOM,
        val locationPermission: Boolean? = null,
        val mapMovement: MapMovement = MapMovement.IDLE,
    ) : Loaded {

        val bookingStep: BookingStep get() = step

        /** The loaded product, under the name the ride selection reads it by. */
        val productSelection: ApiProduct get() = product

        /** What the booking pays with as far as its step has chosen it; its times show in the product's zone. */
        val paymentSelection: LoadedPaymentSelection
            get() = LoadedPaymentSelection(
                product.timezone,
                // The offers of a created ride carry the method its options chose.
                SelectedMethod((step as? BookingStep.StepState)?.request?.paymentMethod?.id),
            )

        override fun copy(step: BookingStep): PaymentSelectionLoaded =
            copy(step = step, product = product)
    }

    data class Camera(val center: GeoPoint?)

    /** The payment of a loaded booking: [currency] is the zone the offers' times show in, [selectedMethod] the method chosen. */
    data class LoadedPaymentSelection(val currency: ZoneId, val selectedMethod: SelectedMethod)

    /** The payment method chosen, by its [id]; null while none is. */
    data class SelectedMethod(val id: String?)

    companion object {
        const val DEFAULT_ZOOM = 14f
    }
}
