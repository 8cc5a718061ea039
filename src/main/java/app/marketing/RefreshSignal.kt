package app.marketing

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import marketingadapter.OnShowMessageCenterListener

/**
 * Carries a refresh signal for the message center.
 * The latest signal is kept until a collector receives it,
 * after which the replay cache is cleared.
 * */
class RefreshSignal :
    MessageCenterStreamer, OnShowMessageCenterListener {

    private val events: MutableSharedFlow<String> =
        MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Clearing the replay cache on each delivered value stops a later collector from receiving a
     * signal that was already consumed.
     */
    override val eventFlow: Flow<String> = events.onEach { events.resetReplayCache() }

    override fun onShowMessageCenter(event: String) {
        events.tryEmit(event)
    }
}
