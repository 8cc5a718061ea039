package app.config

import java.util.Locale

internal class ConfigProvider(private val config: ConfigSource) {
    val store get() = config.store
    /**
     * Every getter re-reads config on each access; the locale comes from its environment.
     */
    val locale: Locale get() = config.environment.locale
    val features: Set<*>
        get() = config.features
}
