/*
 * Builds the payment line of checkout: None reports that no payment method exists, while One and
 * More carry a type name that withTicketPrice combines with a price.
 */
package calrivik

import text.ErrorMessage
import resources.StringResources

sealed class PaymentSummary {
    abstract val paymentTypeName: ErrorMessage

    /**
     * For None the price is dropped and only the no-method text is returned.
     */
    fun withTicketPrice(ticketPrice: ErrorMessage): ErrorMessage = if (this == None) {
        paymentTypeName
    } else {
        ErrorMessage.CREATOR.formatResource(StringResources.ticketPriceWithPaymentType, ticketPrice, paymentTypeName)
    }

    data object None : PaymentSummary() {
        override val paymentTypeName: ErrorMessage = ErrorMessage.CREATOR.fromResource(StringResources.noPaymentMethod)
    }

    data class One(override val paymentTypeName: ErrorMessage) : PaymentSummary()

    data class More(override val paymentTypeName: ErrorMessage) : PaymentSummary()
}
