package settings

import channel.ChannelType
import text.ErrorMessage

/** One marketing channel as the settings show it: its switch's title and whether it is on. */
data class MarketingChannelSetting(val type: ChannelType, val title: ErrorMessage, val enabled: Boolean)

/** The marketing settings: loading, or the channels with their switches. */
sealed class MarketingSettingsState {
    data object Loading : MarketingSettingsState()

    data class Loaded(
        val channels: List<MarketingChannelSetting>,
        val isUpdating: Boolean,
        val showPhoneSettings: Boolean,
    ) : MarketingSettingsState()
}
