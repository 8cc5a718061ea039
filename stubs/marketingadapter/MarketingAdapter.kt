// Stand-in for the marketing SDK and its adapter module, which can't be had here: an in-memory
// marketing tool with push and message-center channels and an inbox. While the message center is
// on, the inbox syncs the messages of the marketing tool's service (GET v1/inbox at the system
// property marketing.baseUrl, the tests' replacement server) whenever it is read anew; deliver()
// puts one in directly. A push message whose data asks for the message center tells the listener.
package marketingadapter

import android.app.Application
import com.google.firebase.messaging.RemoteMessage
import environment.Environment
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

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
    private val deletedIds = mutableSetOf<String>()

    val channels: StateFlow<Set<MarketingChannel>> = enabledChannels

    /** The inbox; empty while the message center channel is off, synced when it is read with the channel on. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val inbox: Flow<List<InboxMessage>> = enabledChannels.flatMapLatest { channels ->
        if (MarketingChannel.MESSAGE_CENTER in channels) flow { sync(); emitAll(inboxMessages) } else inboxMessages
    }

    /** Takes the service's messages into the inbox; the ones the user deleted stay out. Without the service the inbox stays as it is. */
    private suspend fun sync() = withContext(Dispatchers.IO) {
        val base = System.getProperty(BASE_URL_PROPERTY) ?: return@withContext
        val sent = try {
            val connection = URL(base + "v1/inbox").openConnection() as HttpURLConnection
            try {
                connection.inputStream.bufferedReader().use { messagesAdapter.fromJson(it.readText()) }.orEmpty()
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            return@withContext
        }
        val messages = sent.map { InboxMessage(it.getValue("id"), it.getValue("title"), it.getValue("body"), Instant.parse(it.getValue("sent_at"))) }
        synchronized(this@MarketingAdapter) {
            val ids = messages.map { it.id }.toSet()
            inboxMessages.value = (inboxMessages.value.filter { it.id !in ids } + messages).filter { it.id !in deletedIds }
        }
    }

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
    @Synchronized
    fun deliver(message: InboxMessage) {
        if (MarketingChannel.MESSAGE_CENTER in enabledChannels.value) {
            inboxMessages.value = inboxMessages.value.filter { it.id != message.id } + message
        }
    }

    @Synchronized
    fun deleteMessages(ids: Set<String>) {
        deletedIds += ids
        inboxMessages.value = inboxMessages.value.filter { it.id !in ids }
    }

    companion object {
        const val SHOW_MESSAGE_CENTER_KEY = "show_message_center"

        /** The system property that holds the marketing tool service's base URL. */
        const val BASE_URL_PROPERTY = "marketing.baseUrl"

        private val messagesAdapter = Moshi.Builder().build().adapter<List<Map<String, String>>>(
            Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
        )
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
