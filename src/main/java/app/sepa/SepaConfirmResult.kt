/*
 * Result of a SEPA confirmation; its only case carries the params.
 */
package app.sepa

import com.stripe.android.model.c_2

sealed class SepaConfirmResult {
    data class Success(val params: c_2) : SepaConfirmResult()
}
