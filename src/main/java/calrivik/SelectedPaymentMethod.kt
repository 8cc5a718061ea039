/*
 * Pairs a chosen payment method with the name displayed for its type.
 */
package calrivik

import payment.PaymentMethod
import text.ErrorMessage

data class SelectedPaymentMethod(
    val paymentMethod: PaymentMethod,
    val paymentMethodTypeName: ErrorMessage
)
