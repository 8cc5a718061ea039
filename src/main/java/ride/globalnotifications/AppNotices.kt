/*
 * On its own background scope, fetches a ride series from the passenger API and publishes one
 * non-recurring info notice counting the series' rides that have a ride attached. Each call
 * launches a separate coroutine, and the supervisor job keeps one failed fetch from cancelling
 * others.
 */
package ride.globalnotifications

import com.dormeria.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import notification.Notification
import notification.NotificationPublisher
import passenger.api.ApiResult
import passenger.api.IokiService
import rideseries.RideSeriesNotifier
import text.ErrorMessage

/** Tells the user how many rides of a booked ride series the server holds, as an in-app notice. */
class RideSeriesNotice(
    private val iokiService: IokiService,
    private val publisher: NotificationPublisher,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : RideSeriesNotifier {

    override fun getRideSeries(rideSeriesId: String) {
        scope.launch {
            // Any result other than success ends the coroutine quietly, so no notice is published
            // for it.
            val series = (iokiService.getRideSeries(rideSeriesId) as? ApiResult.Success)?.value ?: return@launch
            publisher.publish(
                Notification(
                    id = "ride_series_${series.id}",
                    type = Notification.NotificationType.INFO,
                    title = ErrorMessage.fromResource(R.string.booking_series),
                    message = ErrorMessage.fromResource(R.string.ride_series_booked, series.rides.count { it.ride != null }),
                    isRecurring = false,
                    secondaryAction = null,
                )
            )
        }
    }
}
