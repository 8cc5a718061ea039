package flows

import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.fragment.app.DialogFragment
import android.app.Dialog
import android.os.Bundle
import resources.R

/** Where the terms prompt is requested from; on the terms screen itself nothing more is shown. */
enum class TermsDestination {
    FromTermsScreen,
    FromOtherScreen;

    fun showTerms(fragmentManager: FragmentManager) {
        if (this == FromTermsScreen) return
        // One prompt at a time, however often the server reports the terms as not accepted.
        if (fragmentManager.findFragmentByTag(TermsPromptDialog.TAG) != null) return
        TermsPromptDialog().show(fragmentManager, TermsPromptDialog.TAG)
    }
}

/** Tells the user that the changed terms of service must be accepted. */
class TermsPromptDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.terms_changed_title)
            .setMessage(R.string.terms_changed_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        const val TAG = "terms_prompt"
    }
}
