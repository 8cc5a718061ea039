/*
 * Screen states: Loading, Failed, or Ready with customer details, an IBAN that starts empty and an
 * Idle operation.
 */
package app.sepa

sealed class ViewState {
    data object Loading : ViewState()

    data class Ready(
        val name: String,
        val email: String,
        val company: String,
        val iban: String = "",
        val operation: CreditCardState = CreditCardState.Idle,
    ) : ViewState()

    data object Failed : ViewState()
}
