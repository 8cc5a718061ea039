package tracking

import events.TrackedEvent
import userproperties.TrackedUserProperty

/**
 * Where tracked events and user properties go.
 */
interface EventSender {

    fun logEvent(event: TrackedEvent)

    fun setUserProperty(property: TrackedUserProperty)
}

/** The sender while tracking is not active: everything is dropped. */
object NoOpEventSender : EventSender {

    override fun logEvent(event: TrackedEvent) = Unit

    override fun setUserProperty(property: TrackedUserProperty) = Unit
}
