package marketing.settings.ui

import settings.MarketingChannelSetting

/** What the user does on the marketing settings. */
sealed class MarketingSettingsAction {
    data object Back : MarketingSettingsAction()
    data class ChannelChanged(val channel: MarketingChannelSetting) : MarketingSettingsAction()
    data object OpenPhoneSettings : MarketingSettingsAction()
}
