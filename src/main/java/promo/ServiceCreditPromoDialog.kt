/*
 * Shows a one-button dialog about service credits. Pressing OK posts an empty fragment result
 * under REQUEST_KEY, which a screen listening on that key receives.
 */
package promo

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormeria.R

fun createServiceCreditPromoDialog(): DialogFragment = ServiceCreditPromoDialog()

/** Tells of service credits; closing it hands its screen a result so the screen reloads. */
class ServiceCreditPromoDialog : DialogFragment() {
    // Only the OK button sets the result. Closing the dialog with back or by touching outside
    // dismisses it without a result.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.service_credit_promo_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> setFragmentResult(REQUEST_KEY, Bundle()) }
            .create()

    companion object {
        const val REQUEST_KEY = "service_credit_promo_dialog_bundle"
    }
}
