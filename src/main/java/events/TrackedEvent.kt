package events

/**
 * An event as it is handed to a sender, with the values logged along with it.
 */
data class TrackedEvent(val event: AnalyticsEvent, val data: List<Any?> = emptyList())
