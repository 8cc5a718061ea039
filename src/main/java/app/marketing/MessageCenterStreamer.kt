package app.marketing

import kotlinx.coroutines.flow.Flow

/** Emits an event name each time the marketing tool asks to show the message center. */
interface MessageCenterStreamer {

    val eventFlow: Flow<String>

    fun stream(): Flow<String> = eventFlow
}
