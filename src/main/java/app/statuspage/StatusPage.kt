package app.statuspage

import app.log.Logger
import app.statuspageapi.Incident
import app.statuspageapi.StatusPageApi
import incident.IncidentProvider
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import notification.Notification
import text.ErrorMessage

/** One page of the status page service; its unresolved incidents are the app's incident notices. */
interface StatusPage : IncidentProvider {
    /** The incidents of the page that aren't resolved yet. */
    fun unresolvedIncidents(): Single<List<Incident>>

    /** Each unresolved incident as a notice; a page that can't be read gives none. */
    override fun incidents(): Maybe<List<Notification>> =
        unresolvedIncidents()
            .map { incidents -> incidents.map { it.toNotification() } }
            .toMaybe()
            .onErrorResumeNext { error: Throwable ->
                Logger.warn(this, "status page not read", error)
                Maybe.empty()
            }
}

class StatusPageImpl(private val pageId: String, private val api: StatusPageApi) : StatusPage {
    override fun unresolvedIncidents(): Single<List<Incident>> = api.unresolvedIncidents(pageId)
}

/** The incident's name over its latest update (or its status), of the kind its impact tells. */
private fun Incident.toNotification() = Notification(
    id = id,
    type = when (impact) {
        "critical", "major" -> Notification.NotificationType.ERROR
        "minor" -> Notification.NotificationType.WARNING
        "maintenance" -> Notification.NotificationType.MAINTENANCE
        else -> Notification.NotificationType.INFO
    },
    title = ErrorMessage.fromText(name),
    message = ErrorMessage.fromText(updates.maxByOrNull { it.createdAt }?.body ?: status),
    isRecurring = false,
    secondaryAction = shortlink?.let { Notification.NotificationAction.OpenUrl(it) },
)
