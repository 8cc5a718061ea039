// Stand-in for the marketing SDK's inbox stream (the SDK can't be had here): reads the inbox of
// the process's marketing tool, see marketingadapter.MarketingAdapterFactory.
package inbox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import marketingadapter.InboxMessage
import marketingadapter.MarketingAdapter
import marketingadapter.MarketingAdapterFactory

class InboxMessageStream internal constructor(private val tool: () -> MarketingAdapter?) {
    /** The tool's inbox while the tool exists; nothing before. */
    fun adapter(): Flow<MarketingAdapter> = tool()?.let { flowOf(it) } ?: emptyFlow()

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun messages(): Flow<List<InboxMessage>> = adapter().flatMapLatest { it.inbox }
}

object InboxMessageStreamFactory {
    fun create(): InboxMessageStream = InboxMessageStream { MarketingAdapterFactory.current }
}
