/*
 * Forwards browser launch requests to the shared BrowserLauncher.
 */
package views

import android.content.Context
import app.belvaren.BrowserLauncher

object ExtendedBrowserLauncher {

    fun launch(context: Context, url: String) = BrowserLauncher.open(context, url)
}
