/*
 * Describes checkout screen state: Init, then Ready with tickets and payment options. Ready
 * derives its payment summary on construction, and Toolbar hides the back icon whenever the
 * loading check holds.
 */
package calrivik

import app.textitem.CallableTextItem

sealed interface CheckoutState {

    data object Init : CheckoutState

    object Toolbar {
        /** No way back while the shop loads or a purchase runs. */
        fun showNavigationIcon(state: CheckoutState) = !state.isLoadingOrInitWith(state)
    }

    /**
     * Reads only the argument, never the receiver, so any state can answer for any other.
     */
    fun isLoadingOrInitWith(state: CheckoutState): Boolean {
        return state is Init || (state is Ready && state.isLoading)
    }

    data class Ready(
        val isLoading: Boolean,
        val tickets: List<ReservedTicket>,
        val paymentMethods: List<CallableTextItem>,
        val selectedPaymentMethod: SelectedPaymentMethod?,
        val selectedTicketingProductSlug: String?,
    ): CheckoutState {

        /**
         * Computed once per instance. With one method its text wins even if a selection exists;
         * with three methods and none selected, the first method's text is shown.
         */
        val paymentMethodSummary: PaymentSummary =
            when {
                paymentMethods.isEmpty() -> {
                    PaymentSummary.None
                }
                paymentMethods.size == 1 -> {
                    PaymentSummary.One(paymentTypeName = paymentMethods[0].text)
                }
                selectedPaymentMethod != null -> {
                    PaymentSummary.More(paymentTypeName = selectedPaymentMethod.paymentMethodTypeName)
                }

                else -> {
                    PaymentSummary.More(paymentTypeName = paymentMethods[0].text)
                }
            }
    }
}
