/*
 * Builds a mailto intent whose recipient, subject and body are resolved against the fragment's
 * context, then starts it through a chooser. When no installed app can take the intent, or
 * starting it throws ActivityNotFoundException, the caller's handler gets the exception instead of
 * a crash.
 */
package base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import text.ErrorMessage

/** Opens the user's mail app with a message to [address], through a chooser titled [chooserTitle]. */
object MailSender {
    fun send(
        context: Fragment,
        address: ErrorMessage,
        subject: ErrorMessage,
        body: ErrorMessage,
        chooserTitle: ErrorMessage,
        onActivityNotFound: (ActivityNotFoundException) -> Unit,
    ) {
        val appContext = context.requireContext()
        // ACTION_SENDTO with mailto: data limits the handlers to mail apps, and EXTRA_EMAIL takes
        // a String array, so the one address goes in as a one-element array.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(address.resolve(appContext)))
            .putExtra(Intent.EXTRA_SUBJECT, subject.resolve(appContext))
            .putExtra(Intent.EXTRA_TEXT, body.resolve(appContext))
        try {
            if (intent.resolveActivity(appContext.packageManager) == null) throw ActivityNotFoundException("no mail app")
            context.startActivity(Intent.createChooser(intent, chooserTitle.resolve(appContext)))
        } catch (e: ActivityNotFoundException) {
            onActivityNotFound(e)
        }
    }
}
