package channel

/** A marketing channel the user can allow: the marketing tool's own channels. */
typealias ChannelType = marketingadapter.MarketingChannel
