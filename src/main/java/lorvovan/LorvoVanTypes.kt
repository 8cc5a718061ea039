package lorvovan

import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.lib.api.models.ApiScheduleResponse
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.toFailureMessage
import products.ProductRepository
import resources.StringResources
import result.Result
import text.ErrorMessage
import time.display.TimeProvider
import java.time.ZoneId

/**
 * The station schedule's state: the pickup time of the ride followed ([message]), whether the
 * departures are being loaded, the departures loaded ([extras]) and the time zone they are shown in.
 */
internal data class PromoCodeRedeemSource(
    val message: String? = null,
    val isActive: Boolean = false,
    val extras: List<ApiScheduleResponse> = emptyList(),
    val rideProduct: ZoneId? = null,
)

/** What changes the station schedule. */
internal sealed class PromoCodeChange {
    /** The ride followed, with its pickup time as [message]. */
    data class RetryAction(val message: String) : PromoCodeChange()

    /** The ride's product is not offered (any more). */
    data object DeclineAction : PromoCodeChange()

    /** Load the departures at station [token] for ride [uri]. */
    data class ResultAction(val token: String, val uri: String) : PromoCodeChange() {
        data class Loaded(val extras: List<ApiScheduleResponse>, val rideProduct: ZoneId?) : PromoCodeChange()

        data class Failed(val errorMessage: ErrorMessage?) : PromoCodeChange()
    }
}

/** What the station schedule does: load the departures, or show a message. */
internal sealed class PromoCodeAction {
    data class GrantRequest(val token: String, val uri: String) : PromoCodeAction()

    data class DeclineRequest(val errorMessage: ErrorMessage) : PromoCodeAction()
}

/** A departure as the schedule lists it: service icon, times, window status, line, its name and where it goes. */
internal data class LorvoVanItem(
    val service: Int,
    val start: String,
    val end: String?,
    val status: Int?,
    val productId: String,
    val type: String,
    val licensePlate: String,
)

/** The departures at a station and the time zone they are shown in. */
internal data class StationSchedule(val extras: List<ApiScheduleResponse>, val rideProduct: ZoneId?)

/** Why the departures could not be loaded, with the message to show, if any. */
internal data class ScheduleFailure(val errorMessage: ErrorMessage?)

/** Loads the departures at station `token` for ride `uri`. */
internal fun interface FormatPromoCodeAction {
    suspend operator fun invoke(token: String, uri: String): Result<StationSchedule, ScheduleFailure>
}

/**
 * [FormatPromoCodeAction] over the schedule that ride `uri` names (its public transport uri): the
 * departures at station `token` from now, shown in the time zone of the ride's product.
 */
internal class StationScheduleLoader(
    private val iokiService: IokiService,
    private val products: ProductRepository,
    private val timeProvider: TimeProvider,
) : FormatPromoCodeAction {
    override suspend fun invoke(token: String, uri: String): Result<StationSchedule, ScheduleFailure> {
        val ride = when (val result = iokiService.getRide(uri)) {
            is ApiResult.Success -> result.value
            is ApiResult.Failure -> return Result.Failure(result.toScheduleFailure())
        }
        val schedule = ride.publicTransportUri
            ?: return Result.Failure(ScheduleFailure(ErrorMessage.fromResource(StringResources.LOADING_FAILED)))
        val url = schedule.buildUpon().appendQueryParameter("station_id", token).build().toString()
        return when (val result = iokiService.getSchedule(url, timeProvider.now())) {
            is ApiResult.Success -> {
                val zone = (products.observeProducts() as? Result.Success)?.value?.firstOrNull { it.id == ride.productId }?.timezone
                Result.Success(StationSchedule(result.value, zone))
            }
            is ApiResult.Failure -> Result.Failure(result.toScheduleFailure())
        }
    }

    private fun ApiResult.Failure.toScheduleFailure() =
        ScheduleFailure((this as? ApiResult.Failure.Http)?.toFailureMessage() ?: ErrorMessage.fromResource(StringResources.LOADING_FAILED))
}

/** The product a ride is booked with. */
internal val ApiRideResponse.vehicleNumber: String get() = productId

/** The stop whose times the ride shows: its pickup once booked, else its origin. */
internal val ApiRideResponse.displayTimes: ApiLocation get() = pickup ?: origin
