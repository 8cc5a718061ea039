package app.selvatec

import selvatec.form.SelvaTecUrlAction
import text.ErrorMessage

/** The SelvaTec page's loading progress, in percent. */
data class PaymentMethodState(val progress: Int = 0)

/** The kind of payment method entered on SelvaTec's page. */
sealed class DrawerViewState {
    data object Card : DrawerViewState()
    data object SepaDebit : DrawerViewState()
}

sealed class CreditCardAction {
    /** Ask the server for the page of [type]. */
    data class DeclineRequest(val type: SelvaTecUrlAction.PaymentMethodType) : CreditCardAction()

    /** Open the page at [url]. */
    data class GrantRequest(val url: String) : CreditCardAction()

    /** Tell the screen where the page stands. */
    data class UpdateState(val state: WebViewNavigation) : CreditCardAction()

    /** The method was added: cached payment methods are out of date. */
    data object ResultRequest : CreditCardAction()
}

/** Where the SelvaTec page stands, as the screen shows it. */
sealed class WebViewNavigation {
    data object CanGoBack : WebViewNavigation()
    data object CannotGoBack : WebViewNavigation()
    data class Failed(val message: ErrorMessage) : WebViewNavigation()
    data object Completed : WebViewNavigation()
}
