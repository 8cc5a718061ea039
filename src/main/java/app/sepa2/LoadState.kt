/*
 * Outcome of a load: on success, a user id, an optional support e-mail and SEPA debit methods;
 * otherwise Failed.
 */
package app.sepa2

import com.dormeria.lib.payment.models.PaymentMethod

sealed class LoadState {
    data class Success(
        val userId: String,
        val supportEmail: String?,
        val sepas: List<PaymentMethod.SepaDebit>,
    ) : LoadState()
    data object Failed: LoadState()
}
