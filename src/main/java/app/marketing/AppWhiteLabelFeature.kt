package app.marketing

/** Marketing features a white-label build of the app has. */
sealed class AppWhiteLabelFeature {
    /** The marketing message center. */
    data object MessageCenter : AppWhiteLabelFeature()

    /** The build's account with the marketing tool. */
    data class MarketingIntegration(val id: String) : AppWhiteLabelFeature()
}

fun Set<AppWhiteLabelFeature>.hasMessageCenter(): Boolean = AppWhiteLabelFeature.MessageCenter in this

fun Set<AppWhiteLabelFeature>.getIntegrationId(): String? =
    filterIsInstance<AppWhiteLabelFeature.MarketingIntegration>().firstOrNull()?.id
