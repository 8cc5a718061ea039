package ui.theme

import android.content.Context
import android.content.res.Configuration

object NightMode {
    /** Whether the context's configuration is in night mode. */
    fun isNightMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
