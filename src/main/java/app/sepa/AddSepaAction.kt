/*
 * Actions the SEPA add flow handles: preparing from the entered name, email and IBAN, confirming
 * with params, saving an activity result's request code and data, or showing an error.
 */
package app.sepa

import android.content.Intent
import com.stripe.android.model.c_2
import text.ErrorMessage

sealed class AddSepaAction {
    data class PrepareSepa(
        val name: String,
        val email: String,
        val iban: String,
    ) : AddSepaAction()

    data class ConfirmSepa(
        val params: c_2,
    ) : AddSepaAction()

    data class SaveSepa(
        val requestCode: Int,
        val data: Intent?,
    ) : AddSepaAction()

    data class ShowError(
        val message: ErrorMessage,
    ) : AddSepaAction()

}
