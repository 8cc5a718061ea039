package marketing

import java.time.Instant
import kotlinx.coroutines.flow.Flow
import marketingadapter.InboxMessage
import marketingadapter.MarketingAdapter
import marketingadapter.MarketingChannel
import kotlinx.coroutines.flow.combine

/** A marketing message of the inbox. */
data class MarketingMessage(val id: String, val title: String, val body: String, val date: Instant)

/** Streams the marketing inbox of the user. */
interface CreditCardState {
    fun execute(): Flow<Inbox>

    sealed class Inbox {
        /** The user doesn't allow the message center. */
        data object Disabled : Inbox()

        sealed class Enabled : Inbox() {
            data object Empty : Enabled()

            data class Messages(val messages: List<MarketingMessage>) : Enabled()
        }
    }
}

/** Deletes marketing messages from the inbox. */
fun interface DeleteMarketingMessagesAction {
    suspend fun execute(ids: Set<String>)
}

/** Streams the inbox of the marketing tool behind [adapter]. */
class InboxStreamAction(private val adapter: MarketingAdapter) : CreditCardState {
    override fun execute(): Flow<CreditCardState.Inbox> =
        combine(adapter.channels, adapter.inbox) { channels, messages ->
            when {
                MarketingChannel.MESSAGE_CENTER !in channels -> CreditCardState.Inbox.Disabled
                messages.isEmpty() -> CreditCardState.Inbox.Enabled.Empty
                else -> CreditCardState.Inbox.Enabled.Messages(messages.map { it.toMessage() })
            }
        }

    private fun InboxMessage.toMessage() = MarketingMessage(id, title, body, date)
}

/** Deletes messages from the inbox of the marketing tool behind [adapter]. */
class DeleteMessagesAction(private val adapter: MarketingAdapter) : DeleteMarketingMessagesAction {
    override suspend fun execute(ids: Set<String>) = adapter.deleteMessages(ids)
}

/** Turns the marketing message center on or off for the user. */
fun interface LoginListener {
    suspend fun execute(enabled: Boolean): result.Result<Unit, text.ErrorMessage>
}
