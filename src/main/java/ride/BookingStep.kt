package ride

import app.booking.model.BookingOptions
import app.booking.model.BookingTime
import app.booking.model.CreatedRide
import app.booking.model.RideRequest
import app.booking.model.RideSeries
import booking.BookingConstraints
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.PassengerApiArea
import geo.GeoPoint
import location.SettingValue
import location.UserLocation
import selection.Resolvable
import state.InquiryStep

/**
 * The step the booking has reached: product, time, origin, destination, options, offers, booking.
 * Each step carries what the steps before it settled.
 */
sealed class BookingStep {
    abstract val role: StepRole
    abstract val product: ApiProduct

    enum class StepRole { PRODUCT_SELECTION, PREBOOKING_TIME, TIME, ORIGIN, DESTINATION, OPTIONS, OFFERS, BOOKING }

    /** The step's destination, for the steps that carry one. */
    fun getSettingOrNull(): SettingValue? = when (this) {
        is Destination -> destination.selection.value
        is Options -> destination
        else -> null
    }

    data class ProductSelection(override val product: ApiProduct) : BookingStep() {
        override val role get() = StepRole.PRODUCT_SELECTION
    }

    data class PrebookingTime(
        val time: TimeSelection?,
        val userLocation: UserLocation,
        val origin: Resolvable?,
        val destination: Resolvable?,
        val bookingOptions: BookingOptions?,
        val details: String?,
        override val product: ApiProduct,
    ) : BookingStep(), InquiryStep {
        override val role get() = StepRole.PREBOOKING_TIME
    }

    data class Time(
        val time: TimeSelection,
        val userLocation: UserLocation,
        val origin: Resolvable?,
        val destination: Resolvable?,
        val bookingOptions: BookingOptions?,
        val details: String?,
        override val product: ApiProduct,
    ) : BookingStep(), InquiryStep {
        override val role get() = StepRole.TIME
    }

    data class Origin(
        val time: BookingTime,
        val origin: Resolvable,
        val destination: Resolvable?,
        val bookingOptions: BookingOptions?,
        val zoom: Float,
        val originArea: PassengerApiArea,
        val details: String?,
        override val product: ApiProduct,
    ) : BookingStep(), InquiryStep {
        override val role get() = StepRole.ORIGIN
    }

    data class Destination(
        val time: BookingTime,
        val origin: SettingValue.Location,
        val destination: Resolvable,
        val bookingOptions: BookingOptions?,
        val zoom: Float,
        val originArea: PassengerApiArea,
        val destinationArea: PassengerApiArea,
        val details: String?,
        override val product: ApiProduct,
    ) : BookingStep(), InquiryStep {
        override val role get() = StepRole.DESTINATION
    }

    data class Options(
        val time: BookingTime,
        val origin: SettingValue.Location,
        val destination: SettingValue.Location,
        val bookingOptions: BookingOptions,
        val constraints: BookingConstraints,
        val originArea: PassengerApiArea,
        val destinationArea: PassengerApiArea,
        val zoom: Float,
        val isLoading: Boolean,
        val location: GeoPoint,
        val details: String?,
        override val product: ApiProduct,
        val paymentMethod: ApiPaymentMethodResponse? = null,
        val fare: ApiFareResponse? = null,
        val route: List<GeoPoint> = emptyList(),
        val rideSeries: RideSeries? = null,
        val history: List<BookingStep> = emptyList(),
    ) : BookingStep() {
        override val role get() = StepRole.OPTIONS

        val options: BookingOptions get() = bookingOptions
        val bookingConstraints: BookingConstraints get() = constraints
        val bookingTime: BookingTime get() = time
    }

    /** The ride is created; its offers wait for a choice. */
    sealed class Offers : BookingStep() {
        override val role get() = StepRole.OFFERS
    }

    /** The ride is being booked or is booked. */
    sealed class Booking : BookingStep() {
        override val role get() = StepRole.BOOKING
    }

    /** The ride of a series is created; the payment of the series is chosen next. */
    sealed class Payment : Offers() {
        data class Ready(
            val request: RideRequest,
            val history: List<BookingStep>,
            val rideId: String,
            override val product: ApiProduct,
        ) : Payment()
    }

    /** The ride is created; it is confirmed next. */
    sealed class Confirmation : Booking() {
        data class Ready(
            val request: RideRequest,
            val history: List<BookingStep>,
            val ride: CreatedRide,
            override val product: ApiProduct,
        ) : Confirmation()
    }

    /** The time of a time step, as the user chose it. */
    data class TimeSelection(val value: BookingTime)
}
