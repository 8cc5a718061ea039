/*
 * Exposes a stream of payment methods, each paired with an optional preferred method to preselect.
 */
package app.paymentmethods

import app.paymentmethod.PaymentMethod
import kotlinx.coroutines.flow.Flow

interface PaymentMethodsProvider {

    fun paymentMethodsFlow(): Flow<Result>

    data class Result(
        val paymentMethods: List<PaymentMethod>,
        val preferredPaymentMethod: PaymentMethod?
    )
}
