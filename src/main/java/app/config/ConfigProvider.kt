/*
 * Implements AppConfig by forwarding every property read to the wrapped ConfigSource; nothing is
 * cached.
 */
package app.config

import java.util.Locale

internal class ConfigProvider(private val config: ConfigSource) : AppConfig {
    override val store get() = config.store
    override val locale: Locale get() = config.environment.locale
    override val features: Set<*>
        get() = config.features
}
