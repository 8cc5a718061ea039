package ride.globalnotifications

import bootstrap.BootstrapRepository
import com.dormeria.lib.api.models.ApiAnnouncement
import incident.IncidentProvider
import io.reactivex.rxjava3.core.Maybe
import java.time.Clock
import kotlinx.coroutines.rx3.rxMaybe
import notification.Notification
import notification.NotificationPublisher
import rideseries.RideSeriesNotifier
import text.ErrorMessage
import com.dormeria.R

/** The announcements of the provider's products that are current now, as notifications. */
class AnnouncementIncidents(
    private val bootstrapRepository: BootstrapRepository,
    private val clock: Clock = Clock.systemUTC(),
) : IncidentProvider {

    override fun incidents(): Maybe<List<Notification>> = rxMaybe {
        val now = clock.instant()
        bootstrapRepository.getBootstrapResponse()?.products.orEmpty()
            .flatMap { it.announcements }
            .filter { !now.isBefore(it.startsAt) && now.isBefore(it.endsAt) }
            .distinctBy { it.id }
            .map { it.toNotification() }
    }

    private fun ApiAnnouncement.toNotification() = Notification(
        id = id,
        type = when (severity) {
            ApiAnnouncement.Severity.INFO -> Notification.NotificationType.INFO
            ApiAnnouncement.Severity.WARNING -> Notification.NotificationType.WARNING
            ApiAnnouncement.Severity.DANGER, ApiAnnouncement.Severity.UNSUPPORTED -> Notification.NotificationType.ERROR
        },
        title = ErrorMessage.fromText(title),
        message = ErrorMessage.fromText(text),
        isRecurring = showOnEveryAppStart,
        secondaryAction = additionalInformationUrl?.let { Notification.NotificationAction.OpenUrl(it) },
    )
}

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
