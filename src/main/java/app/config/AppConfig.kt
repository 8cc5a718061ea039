package app.config

import java.util.Locale

interface AppConfig {
    val store: Store
    val locale: Locale
    /**
     * The element type is left open, so members can only be read as Any?.
     */
    val features: Set<*>

    companion object {
        // Global instance; must be assigned before it is read.
        lateinit var instance: AppConfig

        /** The app's configuration, as the Application set it. */
        val default: AppConfig get() = instance
    }
}
