// Stand-in for the marketing SDK and its adapter module, which can't be had here: an in-memory
// marketing tool with push and message-center channels and an inbox. Messages reach the inbox
// through deliver(); a push message whose data asks for the message center tells the listener.
package marketingadapter

import android.app.Application
import com.google.firebase.messaging.RemoteMessage
import environment.Environment
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Called when the marketing tool asks the app to show its message center. */
interface OnShowMessageCenterListener {
    fun onShowMessageCenter(event: String)
}

/** A message in the marketing tool's inbox. */
data class InboxMessage(val id: String, val title: String, val body: String, val date: Instant)

/** The marketing channels a user can allow. */
enum class MarketingChannel { PUSH, MESSAGE_CENTER }

class MarketingAdapter internal constructor(
    private val listener: OnShowMessageCenterListener,
    val integrationId: String?,
    val environment: Environment,
) {
    var isStarted = false
        private set

    /** Initialised for the logged-in user. */
    var isInitialized = false
        private set

    var pushToken: String? = null
        private set

    private val enabledChannels = MutableStateFlow<Set<MarketingChannel>>(emptySet())
    private val inboxMessages = MutableStateFlow<List<InboxMessage>>(emptyList())

    val channels: StateFlow<Set<MarketingChannel>> = enabledChannels

    /** The inbox; empty while the message center channel is off. */
    val inbox: StateFlow<List<InboxMessage>> = inboxMessages

    fun start() {
        isStarted = true
    }

    fun initialize(channels: Set<MarketingChannel>) {
        isInitialized = true
        enabledChannels.value = channels
    }

    fun deInitialize() {
        isInitialized = false
        enabledChannels.value = emptySet()
        inboxMessages.value = emptyList()
    }

    fun setChannelEnabled(channel: MarketingChannel, enabled: Boolean) {
        enabledChannels.value = if (enabled) enabledChannels.value + channel else enabledChannels.value - channel
        if (channel == MarketingChannel.MESSAGE_CENTER && !enabled) inboxMessages.value = emptyList()
    }

    fun onNewToken(token: String) {
        pushToken = token
    }

    /** Takes a push message meant for the tool; returns false for any other message. */
    fun onMessageReceived(message: RemoteMessage): Boolean {
        val event = message.data[SHOW_MESSAGE_CENTER_KEY] ?: return false
        listener.onShowMessageCenter(event)
        return true
    }

    /** Puts [message] into the inbox when the user allows the message center. */
    fun deliver(message: InboxMessage) {
        if (MarketingChannel.MESSAGE_CENTER in enabledChannels.value) {
            inboxMessages.value = inboxMessages.value.filter { it.id != message.id } + message
        }
    }

    fun deleteMessages(ids: Set<String>) {
        inboxMessages.value = inboxMessages.value.filter { it.id !in ids }
    }

    companion object {
        const val SHOW_MESSAGE_CENTER_KEY = "show_message_center"
    }
}

object MarketingAdapterFactory {
    /** The tool of this process, as the SDK keeps one; null until [create] ran. */
    @Volatile
    var current: MarketingAdapter? = null
        private set

    fun create(
        application: Application,
        listener: OnShowMessageCenterListener,
        integrationId: String?,
        environment: Environment,
    ): MarketingAdapter = MarketingAdapter(listener, integrationId, environment).also { current = it }
}
