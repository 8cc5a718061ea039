package analytics

import events.AnalyticsEvent
import userproperties.UserProperty

/**
 * The analytics functions of this package under the name the screens call them by.
 */
object AnalyticsFacade {

    fun logEvent(event: AnalyticsEvent, data: List<Any?> = emptyList()) = analytics.logEvent(event, data)

    fun setUserProperty(userProperty: UserProperty) = analytics.setUserProperty(userProperty)
}
