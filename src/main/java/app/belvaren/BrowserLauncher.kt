package app.belvaren

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import resources.StringResources

object BrowserLauncher {

    /** Opens [url] in the browser; a short message tells the user when no app can show it. */
    fun open(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, StringResources.activityNotFound, Toast.LENGTH_SHORT).show()
        }
    }
}
