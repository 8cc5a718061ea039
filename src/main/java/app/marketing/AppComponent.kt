/*
 * Declares the marketing actions, the message center streamer and the app key that one holder must
 * expose, and a process-wide slot where that holder is kept. Property names do not always match
 * their types, so select by type: marketingStatus holds a SetMarketingMessageCenterAction and
 * marketingToolRequest holds a MarketingStatus.
 */
package app.marketing

import marketingaction.DeInitializeMarketingAction
import marketingaction.GetMarketingConfigurationAction
import marketingaction.InboxMarketingMessagesStreamAction
import marketingaction.InitializeMarketingAction
import marketingaction.MarketingChannelsAction
import marketingaction.MarketingChannelsFetchAction
import marketingaction.MarketingStatus
import marketingaction.MarketingToolRequest
import marketingaction.SetMarketingMessageCenterAction
import marketingaction.SetMarketingPushAction
import marketingaction.StateMapper

interface AppComponent {

    val setMarketingChannel: MarketingToolRequest
    val initializeMarketingAction: InitializeMarketingAction
    val deInitializeMarketingAction: DeInitializeMarketingAction
    val setMarketingPushAction: SetMarketingPushAction
    val marketingConfiguration: GetMarketingConfigurationAction
    val inboxMarketingMessagesStreamAction: InboxMarketingMessagesStreamAction
    val marketingToolRequest: MarketingStatus
    val marketingStatus: SetMarketingMessageCenterAction
    val marketingChannelsAction: MarketingChannelsAction
    val setMarketingChannelsAction: MarketingChannelsFetchAction
    val signalProvider: MessageCenterStreamer
    val marketingChannelListener: StateMapper
    val appKey: String

    /** Lets callers read the holder as `AppComponent.instance()`. */
    operator fun invoke(): AppComponent = this

    companion object {
        /**
         * Must be assigned before its first read, or Kotlin throws
         * UninitializedPropertyAccessException. A later assignment replaces the holder for every
         * reader after it.
         */
        lateinit var instance: AppComponent
    }
}
