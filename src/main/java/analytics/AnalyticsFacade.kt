/*
 * Top-level helpers that wrap an event or user property and pass it to the tracker's current
 * sender. That sender stays a no-op unless the tracking status is Active.
 */
package analytics

import events.AnalyticsEvent
import events.TrackedEvent
import tracking.EventSender
import userproperties.TrackedUserProperty
import userproperties.UserProperty

fun logEvent(event: AnalyticsEvent, data: List<Any?> = emptyList()) {
    (AnalyticsComponentHolder.instance.tracker.state.get() as EventSender).logEvent(
        TrackedEvent(event, data),
    )
}

fun setUserProperty(
    userProperty: UserProperty,
) {
    (AnalyticsComponentHolder.instance.tracker.state.get() as EventSender).setUserProperty(
        TrackedUserProperty(userProperty),
    )
}
