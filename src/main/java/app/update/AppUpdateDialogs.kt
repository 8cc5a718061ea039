/*
 * Shows the update dialog and sends the user to the store listing. Only a required update finishes
 * the activity when the user refuses it.
 */
package app.update

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import resources.R

object AppUpdateDialogs {

    /** Offers the update in the app store; a required update leaves the app when refused. */
    fun showUpdate(activity: Activity, dialogState: DialogState, model: TitleMessageModel) {
        // Back press and outside taps dismiss the dialog only when the update is optional.
        val builder = MaterialAlertDialogBuilder(activity)
            .setTitle(model.title)
            .setMessage(model.message)
            .setCancelable(dialogState == DialogState.Optional)
            .setPositiveButton(R.string.app_update_action) { _, _ -> openStore(activity) }
        if (dialogState == DialogState.Optional) {
            // A null listener only dismisses the dialog.
            builder.setNegativeButton(android.R.string.cancel, null)
        } else {
            // Refusing a required update closes this activity.
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> activity.finish() }
        }
        builder.show()
    }

    private fun openStore(activity: Activity) {
        // The market: scheme opens an installed store app.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
        try {
            activity.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"))
            )
        }
    }
}
