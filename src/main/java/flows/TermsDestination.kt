package flows

import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.fragment.app.DialogFragment
import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import kotlinx.coroutines.launch
import resources.R
import user.account.ProfileUpdates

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

/**
 * Tells the user that the changed terms of service must be accepted; accepting sends it to the
 * server (terms_accepted, as the sign-up does). Until then the server keeps asking.
 */
class TermsPromptDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.terms_changed_title)
            .setMessage(R.string.terms_changed_message)
            .setPositiveButton(R.string.terms_accept) { _, _ -> accept() }
            .create()

    /** Runs on in the activity's scope, as the dialog is gone once its button was tapped. */
    private fun accept() {
        requireActivity().lifecycleScope.launch {
            ProfileUpdates.fromApp().update { id -> ApiUpdateUserRequest(id, null, null, null, true, null, null) }
        }
    }

    companion object {
        const val TAG = "terms_prompt"
    }
}
