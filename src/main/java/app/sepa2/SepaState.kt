/*
 * Describes the screen as Loading, Failed, or Ready. Ready holds a user id, an optional support
 * email, debits defaulting to empty, and an operation state.
 */
package app.sepa2

import com.dormeria.lib.payment.models.PaymentMethod
import ui.dialog.CallableTextIconItem

sealed class SepaState {
    data object Loading : SepaState()

    data class Ready(
        val userId: String,
        val supportEmail: String?,
        val sepas: List<PaymentMethod.SepaDebit> = emptyList(),
        val operation: PersonalDiscountsState = PersonalDiscountsState.LoadedState,
    ) : SepaState()

    data object Failed : SepaState()
}
