package ixvilin.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ride.booking.ElreVoRequest
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.lib.api.models.ApiRideSeriesRideResponse
import filter.RideBookingQuery
import io.reactivex.rxjava3.core.Observable
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import text.ErrorMessage
import time.display.TimeProvider

/** What the booked-rides screen reads from its view model and tells it. */
abstract class BookingListContract : ViewModel() {
    abstract val bookings: Observable<List<RideItem>>
    abstract val loading: Observable<Boolean>
    abstract val effects: Flow<ErrorMessage>
    abstract val messages: Observable<ElreVoRequest>
    abstract val hasMorePages: Observable<Boolean>

    abstract fun onRideOpened(rideId: String)
    abstract fun onRideCancelled(rideId: String)
    abstract fun onRideRated(rideId: String)
    abstract fun onRideSupportRequested(rideId: String)
    abstract fun onRefresh()
    abstract fun onLoadMore()

    /** The scope the view model's store runs in. */
    protected fun lifecycle(): CoroutineScope = viewModelScope
}

typealias ElreVoQuery = RideBookingQuery

/**
 * A booked ride of the list, with the product it was booked for, the ride as the server sent it,
 * and whether its fare is still owed.
 */
data class ElreVo(
    val id: String,
    val origin: ApiLocation,
    val destination: ApiLocation,
    val product: ApiProduct,
    val pickupTime: Instant?,
    val dropoffTime: Instant?,
    val ride: ApiRideResponse? = null,
    val paymentFailed: Boolean = false,
) {
    fun startTime(): Instant? = pickupTime ?: origin.time

    fun endTime(): Instant? = dropoffTime ?: destination.time

    /** The start time, or now when the ride has none. */
    fun startTime(timeProvider: TimeProvider): Instant = startTime() ?: timeProvider.now()

    fun endTime(timeProvider: TimeProvider): Instant = endTime() ?: startTime(timeProvider)
}

/**
 * One row of the list, with what its options need: the series it belongs to, whether it can be
 * cancelled, whether its fare is still owed, and the invoice, ticket, map and support links it has.
 */
data class RideItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val isSeries: Boolean,
    val seriesId: String? = null,
    val cancellable: Boolean = false,
    val paymentFailed: Boolean = false,
    val hasInvoice: Boolean = false,
    val ticketLink: String? = null,
    val mapUri: String? = null,
    val webLink: String? = null,
)

data class BookingListState(
    val query: ElreVoQuery,
    val bookings: List<ElreVo> = emptyList(),
    val seriesBookings: List<ApiRideSeriesRideResponse> = emptyList(),
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val page: Int = 1,
    val hasMorePages: Boolean = false,
)

sealed interface ListChange

/** Load the list from its first page. */
data object IdleState : ListChange

sealed class ActiveState : ListChange {
    data object Refresh : ActiveState()

    data class Loaded(val page: Int, val bookings: List<ElreVo>, val hasMorePages: Boolean) : ActiveState()
}

data class FinalState(val error: ErrorMessage) : ListChange

data class PageLoaded(
    val bookings: List<ElreVo>,
    val hasMorePages: Boolean,
    val seriesBookings: List<ApiRideSeriesRideResponse>,
    val refreshing: Boolean,
) : ListChange

data class RideOpened(val rideId: String) : ListChange

data class RideCancelled(val rideId: String) : ListChange

data class RideRated(val rideId: String) : ListChange

data class SupportRequested(val rideId: String) : ListChange

data class BookingCreatedChange(val request: ElreVoRequest) : ListChange

data class InitialLoadAction(val query: ElreVoQuery)

data class PageLoadAction(val page: Int, val query: ElreVoQuery)

data class CreateBookingInput(
    val origin: ApiLocation,
    val destination: ApiLocation,
    val product: ApiProduct,
    val time: Instant? = null,
    val endTime: Instant? = null,
)

sealed class BookingListSignal {
    data class ErrorSignal(val error: ErrorMessage) : BookingListSignal()

    data class BookingCreated(val request: ElreVoRequest) : BookingListSignal()
}

sealed interface ElreVoResult

/**
 * The first page of rides and the rides of the user's series. [lastPageOfRides] is true while the
 * page came back full, so a later page may hold more; [hasOngoingRide] whether one of the rides is
 * under way.
 */
data class ElreVoSuccess(
    val rideBookings: List<ElreVo>,
    val lastPageOfRides: Boolean,
    val rideSeriesBookings: List<ApiRideSeriesRideResponse>,
    val hasOngoingRide: Boolean,
) : ElreVoResult

data class ElreVoFailure(val userMessage: ErrorMessage?) : ElreVoResult

interface ElreVoRepository {
    suspend fun fetchBookings(query: ElreVoQuery): ElreVoResult
}

sealed class GetBookingsForPageResult {
    data class Success(val page: Int, val bookings: List<ElreVo>, val hasMorePages: Boolean) : GetBookingsForPageResult()

    data class Failure(val userMessage: ErrorMessage?) : GetBookingsForPageResult()
}

interface GetBookingsForPageAction {
    suspend fun fetchPage(page: Int, query: ElreVoQuery): GetBookingsForPageResult
}

/** The request to book a ride like a listed one again. */
interface CreateBookingRequestAction {
    fun create(origin: ApiLocation, destination: ApiLocation, product: ApiProduct, time: Instant?, endTime: Instant?): ElreVoRequest
}

interface ElreVoItemFormatter {
    fun formatBooking(booking: ElreVo, query: ElreVoQuery): RideItem

    fun formatSeriesBooking(booking: ApiRideSeriesRideResponse): RideItem
}
