package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import resources.R

/**
 * Shown while the app cannot tell which screen to start with; the user starts it again with the
 * one button. It cannot be cancelled, so the start is never left undecided.
 */
fun showPromptDialog(context: Context, onConfirm: () -> Unit): AlertDialog =
    MaterialAlertDialogBuilder(context)
        .setTitle(R.string.workflow_prompt_title)
        .setMessage(R.string.workflow_prompt_message)
        .setCancelable(false)
        .setPositiveButton(R.string.workflow_prompt_action) { _, _ -> onConfirm() }
        .show()
