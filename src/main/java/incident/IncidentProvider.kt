package incident

import io.reactivex.rxjava3.core.Maybe
import notification.Notification

/** The incidents currently reported for the service, as notifications to show. */
interface IncidentProvider {
    fun incidents(): Maybe<List<Notification>>
}
