package ixvilin.list

import app.ride.booking.ElreVoRequest
import com.dormeria.lib.api.models.ApiBootstrapResponse
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.lib.api.models.ApiRideSeriesRideResponse
import endpoint.EndpointKind
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage

/**
 * The user's bookings from the passenger API: rides of the query's filter, page by page, each
 * with the product it was booked for, and the rides of the user's series.
 */
class ServerBookings(
    private val iokiService: IokiService,
    private val perPage: Int = 10,
) : ElreVoRepository, GetBookingsForPageAction {

    override suspend fun fetchBookings(query: ElreVoQuery): ElreVoResult {
        val bootstrap = when (val result = iokiService.getBootstrap()) {
            is ApiResult.Success -> result.value
            is ApiResult.Failure -> return ElreVoFailure(result.message())
        }
        val rides = when (val result = iokiService.getRides(query.apiFilter, 1, perPage)) {
            is ApiResult.Success -> result.value
            is ApiResult.Failure -> return ElreVoFailure(result.message())
        }
        val series = when (val result = iokiService.getRideSeriesList(1, perPage)) {
            is ApiResult.Success -> result.value.flatMap { it.rides }
            is ApiResult.Failure -> return ElreVoFailure(result.message())
        }
        return ElreVoSuccess(
            rideBookings = rides.toElreVos(bootstrap),
            lastPageOfRides = rides.size == perPage,
            rideSeriesBookings = series,
            hasOngoingRide = rides.any { it.pickupTime() != null && it.dropoffTime() == null },
        )
    }

    override suspend fun fetchPage(page: Int, query: ElreVoQuery): GetBookingsForPageResult {
        val bootstrap = when (val result = iokiService.getBootstrap()) {
            is ApiResult.Success -> result.value
            is ApiResult.Failure -> return GetBookingsForPageResult.Failure(result.message())
        }
        return when (val result = iokiService.getRides(query.apiFilter, page, perPage)) {
            is ApiResult.Success -> GetBookingsForPageResult.Success(page, result.value.toElreVos(bootstrap), result.value.size == perPage)
            is ApiResult.Failure -> GetBookingsForPageResult.Failure(result.message())
        }
    }

    /** Rides whose product the user can no longer book are left out; those whose fare is owed are marked. */
    private fun List<ApiRideResponse>.toElreVos(bootstrap: ApiBootstrapResponse): List<ElreVo> = mapNotNull { ride ->
        bootstrap.products.firstOrNull { it.id == ride.productId }?.let { product ->
            val owed = bootstrap.ridesWithFailedPayments.any { it.id == ride.id }
            ElreVo(ride.id, ride.origin, ride.destination, product, ride.pickupTime(), ride.dropoffTime(), ride, owed)
        }
    }

    private fun ApiRideResponse.pickupTime(): Instant? = pickup?.time ?: route?.pickupTime

    private fun ApiRideResponse.dropoffTime(): Instant? = dropoff?.time ?: route?.dropoffTime

    private fun ApiResult.Failure.message() = (this as? ApiResult.Failure.Http)?.errorMessage()
}

/** Books the route again: at the time given, as a departure time, or as soon as possible without one. */
object RebookingRequests : CreateBookingRequestAction {
    override fun create(
        origin: ApiLocation,
        destination: ApiLocation,
        product: ApiProduct,
        time: Instant?,
        endTime: Instant?,
    ): ElreVoRequest = ElreVoRequest(origin, destination, product, time, EndpointKind.Departure)
}

/** A row per ride: "origin → destination" over its start time (or the series date). */
class RideItemFormatter(private val zone: ZoneId = ZoneId.systemDefault()) : ElreVoItemFormatter {
    private val dateTime = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)

    override fun formatBooking(booking: ElreVo, query: ElreVoQuery): RideItem = RideItem(
        id = booking.id,
        title = route(booking.origin, booking.destination),
        subtitle = booking.startTime()?.atZone(zone)?.format(dateTime).orEmpty(),
        isSeries = false,
        cancellable = booking.ride?.cancellable == true,
        // The failed-payments list holds only rides whose fare is owed.
        paymentFailed = booking.paymentFailed || query == ElreVoQuery.FAILED_PAYMENTS,
        hasInvoice = booking.ride?.receipts.orEmpty().any { it.attachmentUrl != null },
        ticketLink = booking.ride?.ticket?.webviewUrl,
        mapUri = booking.ride?.publicTransportUri?.toString(),
        webLink = booking.ride?.supportUri,
    )

    override fun formatSeriesBooking(booking: ApiRideSeriesRideResponse): RideItem = RideItem(
        id = booking.ride?.id ?: booking.id,
        title = booking.ride?.let { route(it.origin, it.destination) }.orEmpty(),
        subtitle = booking.date?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)).orEmpty(),
        isSeries = true,
        seriesId = booking.ride?.rideSeriesId,
    )

    private fun route(origin: ApiLocation, destination: ApiLocation) = "${origin.label()} → ${destination.label()}"

    private fun ApiLocation.label(): String =
        locationName ?: listOfNotNull(streetName, streetNumber).joinToString(" ").ifEmpty { "$lat, $lng" }
}
