package analytics

import events.AnalyticsEvent
import userproperties.UserProperty

/**
 * The analytics functions of this package under the name the screens call them by.
 */
object AnalyticsFacade {

    fun logEvent(event: AnalyticsEvent, data: List<Any?> = emptyList()) = analytics.logEvent(event, data)

    fun log(event: AnalyticsEvent) = logEvent(event)

    fun setUserProperty(userProperty: UserProperty) = analytics.setUserProperty(userProperty)

    /** Ends a job a screen tracks, once the user has acted on it. */
    fun dispose(job: io.reactivex.rxjava3.disposables.Disposable) = job.dispose()
}
