package ride

import app.booking.model.BookingOptions
import app.booking.model.BookingTime
import app.booking.model.CreatedRide
import app.booking.model.RideRequest
import app.booking.model.RideSeries
import app.booking.model.RideStatus
import booking.BookingConstraints
import com.dormeria.feature.ride.creation.domain.PaymentSelection
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiOfferedSolution
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.PassengerApiArea
import geo.GeoPoint
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import money.Money
import location.SettingValue
import location.UserLocation
import selection.Resolvable
import state.InquiryStep

/**
 * The step the booking has reached: product, time, origin, destination, options, offers, booking.
 * Each step carries what the steps before it settled.
 */
sealed class BookingStep : Step {
    abstract val role: StepRole
    abstract val product: ApiProduct

    enum class StepRole { PRODUCT_SELECTION, PREBOOKING_TIME, TIME, ORIGIN, DESTINATION, OPTIONS, OFFERS, BOOKING }

    /** The step's destination, for the steps that carry one. */
    fun getSettingOrNull(): SettingValue? = when (this) {
        is Destination -> destination.selection.value
        is Options -> destination
        else -> null
    }

    // The kinds of steps under the names the booking features read them by.

    /** A step before any end of the ride is set. */
    sealed interface Idle

    /** The product is chosen: [ProductSelection]. */
    sealed class ProductItemPayload : BookingStep(), Idle, Step.ProductItemPayload {
        override val item: String? get() = (this as? ProductSelection)?.selectedProductId
    }

    /** The time is chosen with the ride's ends so far, [departure] and [arrival]: [Time]. */
    sealed class RouteStep : BookingStep() {
        abstract val departure: Resolvable?
        abstract val arrival: Resolvable?

        abstract fun copy(departure: Resolvable? = this.departure, arrival: Resolvable? = this.arrival): RouteStep
    }

    /** The time of a pre-booking is chosen with the ride's ends so far: [PrebookingTime]. */
    sealed class TripSearchStep : BookingStep() {
        abstract val departure: Resolvable?
        abstract val arrival: Resolvable?

        abstract fun copy(departure: Resolvable? = this.departure, arrival: Resolvable? = this.arrival): TripSearchStep
    }

    /**
     * The origin [end] is chosen, in the area [passengerArea] serves; [start] is the other end, if
     * set: [Origin].
     */
    sealed class DepartureStep : BookingStep() {
        abstract val passengerArea: PassengerApiArea
        abstract val start: Resolvable?
        abstract val end: Resolvable

        abstract fun copy(start: Resolvable? = this.start, end: Resolvable = this.end): DepartureStep
    }

    /** The destination [end] is chosen, in the area [passengerArea] serves: [Destination]. */
    sealed class ArrivalStep : BookingStep() {
        abstract val passengerArea: PassengerApiArea
        abstract val end: Resolvable

        abstract fun copy(end: Resolvable = this.end): ArrivalStep
    }

    /** Both ends are set; the ride's options, fare and payment are chosen: [Options]. */
    sealed class DriveStep : BookingStep()

    /** Back at the product of a loaded booking; [selectedProductId] is another one picked, not yet confirmed. */
    data class ProductSelection(override val product: ApiProduct, val selectedProductId: String? = null) : ProductItemPayload() {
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
        /** What the date and time sheet offers and holds until the time is confirmed. */
        val config: app.ride.state.PreBookingConfig? = null,
        /** The further dates of the series the ride is booked as, once confirmed in the sheet. */
        val rideSeries: RideSeries? = null,
    ) : TripSearchStep(), InquiryStep {
        override val role get() = StepRole.PREBOOKING_TIME
        override val departure get() = origin
        override val arrival get() = destination

        override fun copy(departure: Resolvable?, arrival: Resolvable?) = copy(origin = departure, destination = arrival)
    }

    /** The time step: [time] is null while the user is still to choose now or later; [rideSeries] the further dates chosen. */
    data class Time(
        val time: TimeSelection?,
        val userLocation: UserLocation,
        val origin: Resolvable?,
        val destination: Resolvable?,
        val bookingOptions: BookingOptions?,
        val details: String?,
        override val product: ApiProduct,
        val rideSeries: RideSeries? = null,
    ) : RouteStep(), InquiryStep {
        override val role get() = StepRole.TIME
        override val departure get() = origin
        override val arrival get() = destination

        override fun copy(departure: Resolvable?, arrival: Resolvable?) = copy(origin = departure, destination = arrival)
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
        val rideSeries: RideSeries? = null,
    ) : DepartureStep(), InquiryStep {
        override val role get() = StepRole.ORIGIN
        override val passengerArea get() = originArea
        override val start get() = destination
        override val end get() = origin

        override fun copy(start: Resolvable?, end: Resolvable) = copy(origin = end, destination = start)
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
        val rideSeries: RideSeries? = null,
    ) : ArrivalStep(), InquiryStep {
        override val role get() = StepRole.DESTINATION
        override val passengerArea get() = destinationArea
        override val end get() = destination

        override fun copy(end: Resolvable) = copy(destination = end)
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
        /** The steps before these options that a back press from them goes to. */
        val earlier: List<BookingStep> = emptyList(),
    ) : DriveStep() {
        override val role get() = StepRole.OPTIONS

        /** What a ride created from these options goes back to: these options, done loading, after the steps before them. */
        val history: List<BookingStep> get() = earlier + copy(isLoading = false)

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

    /**
     * The search [correlationId] for offers of [request] along [route]: loading, found or being
     * cancelled. The search is the created ride's: [rideId] is its id.
     */
    sealed class StepState : Offers() {
        abstract val route: OfferRoute
        abstract val correlationId: String
        abstract val request: RideRequest
        abstract val context: OfferContext
        override val product: ApiProduct get() = context.product
        val rideId: String get() = correlationId

        // A created ride paid before it is confirmed, followed from its first update on
        // (RideStateReducer). No step of this booking flow is paid first yet.

        /** The ride [rideId] is created and paid with [paymentDetails]; its first update is awaited. */
        sealed interface Pending {
            val paymentDetails: PaymentDetails
            val rideId: String
            val product: ApiProduct
        }

        /** A step whose ride is no longer followed. */
        sealed interface Inactive

        /** The ride [rideId] is followed: [rideData] is its last update; its payment waits for the user or is being made. */
        sealed interface Active {
            val paymentDetails: PaymentDetails
            val rideId: String
            val rideData: Stage
            val product: ApiProduct
        }

        companion object {
            /** The ride [rideId] after its first update [rideData]: its payment waits for the user. */
            @Suppress("UNUSED_PARAMETER")
            fun Active(paymentDetails: PaymentDetails, request: RideRequest?, rideId: String, rideData: Stage, product: ApiProduct): BookingStep =
                Loaded.PaymentStep.Present(
                    RideRef(rideId, rideData.offeredSolutions.firstOrNull()?.id),
                    rideData,
                    PaymentSelection.Loading,
                    paymentDetails.offer,
                    paymentDetails.label,
                    emptyList(),
                    product,
                    (paymentDetails.selection as? PaymentSelection.Present)?.dates.orEmpty(),
                )
        }

        data class Loading(
            override val route: OfferRoute,
            override val correlationId: String,
            override val request: RideRequest,
            override val context: OfferContext,
        ) : StepState()

        data class Cancelling(
            override val route: OfferRoute,
            override val correlationId: String,
            override val request: RideRequest,
            override val context: OfferContext,
        ) : StepState()

        /** The search has found [offers], or is still finding them. */
        data class ActiveStep(
            override val route: OfferRoute,
            override val correlationId: String,
            override val request: RideRequest,
            override val context: OfferContext,
            val offers: OfferSearch,
        ) : StepState()
    }

    /** A ride is created for the booking, or an offer of the search is chosen: [booking] books it. */
    sealed class BookingStepLoaded : Booking() {
        abstract val booking: BookingRef

        /** The created ride waits for its payment or is being paid: [Loaded.PaymentStep]. */
        sealed interface PaymentStep

        /** The created ride [booking] waits for its first update; [paymentDetails] once a payment is chosen. */
        sealed interface Selected {
            val booking: RideRef
            val paymentDetails: PaymentDetails?
            val history: List<BookingStep>
            val product: ApiProduct
        }

        /** A step whose ride is no longer followed. */
        sealed interface Inactive

        /** The created ride is followed: [rideData] is its last update. */
        sealed interface Active {
            val rideData: Stage
            val paymentDetails: PaymentDetails?

            /** Its payment waits for the user. */
            sealed interface Default : Active

            /** It is being paid and booked. */
            sealed interface PaymentSelected : Active
        }

        /**
         * The offer [offer] of the created ride [correlationId] is chosen: like a created ride, it
         * waits for its first update, which moves it to its payment (RideStateReducer).
         */
        data class OfferSelected(
            val route: OfferRoute,
            val correlationId: String,
            val offer: RideProductCopier,
            val context: OfferContext,
        ) : BookingStepLoaded(), Selected {
            override val product: ApiProduct get() = context.product
            override val booking: RideRef get() = RideRef(correlationId, offer.solutionId)
            override val paymentDetails: PaymentDetails? get() = null
            override val history: List<BookingStep> get() = context.history
        }
    }

    /** What a booking step books: the ride [rideId], when it is created, and the offered solution [solutionId]. */
    interface BookingRef {
        val rideId: String?
        val solutionId: String?
    }

    /** The ride of a series is created; the payment of the series is chosen next. */
    sealed class Payment : BookingStepLoaded() {
        data class Ready(
            val request: RideRequest,
            override val history: List<BookingStep>,
            val rideId: String,
            override val product: ApiProduct,
        ) : Payment(), BookingStepLoaded.Selected {
            override val booking: RideRef get() = RideRef(rideId, null)

            /** The series is paid for its ride's day and its further dates, with a method still to choose. */
            override val paymentDetails: PaymentDetails
                get() = PaymentDetails(PaymentSelection.Present(emptyList(), null, seriesDates(request)), Offer(request.bookingTime.instant()), null)
        }
    }

    /** The ride is created; it is confirmed next. */
    sealed class Confirmation : BookingStepLoaded() {
        data class Ready(
            val request: RideRequest,
            override val history: List<BookingStep>,
            val ride: CreatedRide,
            override val product: ApiProduct,
        ) : Confirmation(), BookingStepLoaded.Selected {
            override val booking: RideRef get() = RideRef(ride.rideId, null)
            override val paymentDetails: PaymentDetails? get() = null
        }
    }

    /** The ride is created and priced: it is loaded, paid for and booked. */
    sealed class Loaded : BookingStepLoaded() {
        abstract val history: List<BookingStep>
        open val paymentDetails: PaymentDetails? get() = null

        /** The created ride [booking] is being loaded. */
        data class Loading(override val booking: RideRef, override val history: List<BookingStep>, override val product: ApiProduct) :
            Loaded(), BookingStepLoaded.Inactive

        /**
         * The created [ride] at [stage] waits for its payment ([Present]) or is being paid and
         * booked ([Active]); [paymentSelection] is what the user may pay with, [offer] the chosen offer.
         */
        sealed class PaymentStep : Loaded(), BookingStepLoaded.PaymentStep, BookingStepLoaded.Active, StepState.Active {
            abstract val ride: RideRef
            abstract val stage: Stage
            abstract val paymentSelection: PaymentSelection
            abstract val offer: Offer
            abstract val label: String?

            /** The days of a series booked with the ride, its own first; empty for a single ride. */
            abstract val dates: List<LocalDate>

            val request: RideRef get() = ride
            val trip: Stage get() = stage
            override val booking: RideRef get() = ride
            override val rideId: String get() = ride.id
            override val rideData: Stage get() = stage

            /** What the user may pay with, for the series' days where the ride is one of a series. */
            val selection: PaymentSelection
                get() = paymentSelection.let { if (it is PaymentSelection.Present && dates.isNotEmpty()) it.copy(dates = dates) else it }
            val offeredSolutions: List<ApiOfferedSolution> get() = stage.offeredSolutions
            val fare: ApiFareResponse? get() = stage.fare
            override val paymentDetails: PaymentDetails get() = PaymentDetails(selection, offer, label)

            data class Present(
                override val ride: RideRef,
                override val stage: Stage,
                override val paymentSelection: PaymentSelection,
                override val offer: Offer,
                override val label: String?,
                override val history: List<BookingStep>,
                override val product: ApiProduct,
                override val dates: List<LocalDate> = emptyList(),
            ) : PaymentStep(), BookingStepLoaded.Active.Default

            data class Active(
                override val ride: RideRef,
                override val stage: Stage,
                override val paymentSelection: PaymentSelection,
                override val offer: Offer,
                override val label: String?,
                override val history: List<BookingStep>,
                override val product: ApiProduct,
                override val dates: List<LocalDate> = emptyList(),
            ) : PaymentStep(), BookingStepLoaded.Active.PaymentSelected
        }

        /** The booking of [ride] is created. */
        data class CreatedStep(val ride: RideRef, override val history: List<BookingStep>, override val product: ApiProduct) :
            Loaded(), BookingStepLoaded.Inactive {
            override val booking: RideRef get() = ride
        }
    }

    /** The created ride [id] and the offered solution chosen for it. */
    data class RideRef(val id: String, override val solutionId: String?) : BookingRef {
        override val rideId: String get() = id
        val selectedSolutionId: String? get() = solutionId
    }

    /**
     * The created ride as the server has it: its [status] at [rideVersion], its offered solutions
     * and fare, the window [start]..[end] in which it may be booked, and its area's [timeZone].
     */
    data class Stage(
        val status: RideStatus,
        val rideVersion: Int,
        val offeredSolutions: List<ApiOfferedSolution>,
        val fare: ApiFareResponse?,
        val start: Instant?,
        val end: Instant?,
        val timeZone: ZoneId,
        /** How far the ride is: searched, offered, booked and waiting for its vehicle, assigned to one, cancelled. */
        val stage: RideStage,
        /** The method the ride is paid with, once it is booked. */
        val paymentMethod: app.paymentmethod.PaymentMethod? = null,
    ) {
        val price: Money? get() = fare?.let { (it.finalPrice ?: it.bookingPrice).let { price -> Money(price.amount, price.currency) } }

        /** The stops of the offered solutions: each hop's start and each solution's end. */
        val stops: List<com.dormeria.lib.api.models.ApiLocation>
            get() = offeredSolutions.flatMap { solution -> solution.hops.map { it.origin } + listOfNotNull(solution.hops.lastOrNull()?.destination) }
    }

    /** The offer the user chose: when the ride starts. */
    data class Offer(val time: Instant?)

    /** What is paid: the [selection], the chosen [offer] and its [label]. */
    data class PaymentDetails(val selection: PaymentSelection, val offer: Offer, val label: String?)

    /** The time of a time step, as the user chose it. */
    data class TimeSelection(val value: BookingTime)
}

/** When the ride is wanted; null for as soon as possible. */
internal fun BookingTime.instant(): Instant? = when (this) {
    BookingTime.Now -> null
    is BookingTime.Departure -> time
    is BookingTime.Arrival -> time
}

/** The days a series books: the ride's own day, then its further dates. */
internal fun seriesDates(request: RideRequest): List<LocalDate> {
    val further = request.rideSeries?.dates.orEmpty()
    val day = (request.bookingTime.instant() ?: Instant.now()).atZone(ZoneId.systemDefault()).toLocalDate()
    return if (further.isEmpty()) emptyList() else (listOf(day) + further).distinct()
}
