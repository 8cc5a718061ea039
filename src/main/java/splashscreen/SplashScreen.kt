// androidx.core.splashscreen under the names the workflow host uses.
package splashscreen

import android.app.Activity
import android.view.View
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/**
 * An alias, so callers name the library's provider type without importing it.
 */
typealias SplashScreenViewProvider = androidx.core.splashscreen.SplashScreenViewProvider

/** SplashScreenViewProvider.view */
fun SplashScreenViewProvider.a(): View = view

object SplashScreen {
    /**
     * Forwards to the library's Activity extension and returns its SplashScreen handle.
     */
    fun installSplashScreen(activity: Activity): androidx.core.splashscreen.SplashScreen = activity.installSplashScreen()
}
