/*
 * Shows a message in a dialog fragment. create sets the message before the fragment is shown, and
 * onCreateDialog resolves it against the context.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.belvaren.SupportEmailProperty
import text.ErrorMessage

/** A dialog that shows a message with an OK button. */
class MessageDialog : DialogFragment() {
    private var message: ErrorMessage by SupportEmailProperty()

    /**
     * The OK button has no listener, so tapping it only dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(message.resolve(requireContext()))
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        fun create(message: ErrorMessage): MessageDialog = MessageDialog().apply { this.message = message }
    }
}
