package ride.globalnotifications

import notification.Notification
import notification.NotificationPublisher
import rideseries.RideSeriesNotifier
import text.ErrorMessage
import com.dormeria.R

/** Tells the user a ride series was booked, as an in-app notice. */
class RideSeriesNotice(private val publisher: NotificationPublisher) : RideSeriesNotifier {

    override fun getRideSeries(rideSeriesId: String) {
        publisher.publish(
            Notification(
                id = "ride_series_$rideSeriesId",
                type = Notification.NotificationType.INFO,
                title = ErrorMessage.fromResource(R.string.booking_series),
                message = ErrorMessage.fromResource(R.string.ride_series_booked),
                isRecurring = false,
                secondaryAction = null,
            )
        )
    }
}
