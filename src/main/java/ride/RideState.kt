package ride

import com.dormeria.lib.api.models.ApiProduct
import geo.GeoPoint

/**
 * State of the booking knot: nothing is loaded yet, or a product is loaded and the booking has
 * reached [Loaded.step].
 *
 * The features name the state without a product by several names (OtherChangeEvent, Initializing,
 * Idle, Initial, Unloaded); all of them are the one [NotLoaded], so a `when` over any one of these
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
    ) : Loaded {

        val bookingStep: BookingStep get() = step

        override fun copy(step: BookingStep): PaymentSelectionLoaded =
            copy(step = step, product = product)
    }

    data class Camera(val center: GeoPoint?)

    companion object {
        const val DEFAULT_ZOOM = 14f
    }
}
