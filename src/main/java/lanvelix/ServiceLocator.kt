package lanvelix

import android.content.Context

interface ServiceLocator {

    val lanveLixProvider: LanveLixProvider

    companion object {
        /**
         * Must be assigned before first read, or the lateinit access throws.
         */
        lateinit var instance: ServiceLocator

        private const val PREFERENCES = "service_locator"
        private const val KEY_FLY_ENABLED = "fly_enabled"

        /** The "Fly" switch kept across restarts; off until it is switched on. */
        fun isFlyEnabled(context: Context): Boolean =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_FLY_ENABLED, false)

        fun setFlyEnabled(context: Context, enabled: Boolean) {
            // commit, not apply: the app restarts right after this call.
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_FLY_ENABLED, enabled).commit()
        }
    }
}
