package screen

import text.ErrorMessage

/** The tracking consent as the user's version holds it. */
sealed class CreditCardState {
    object Loading : CreditCardState()

    data class Loaded(val version: Int, val details: CreditCardDetails?) : CreditCardState()
}

/** The confirmed tracking value, and the request for a new value still pending. */
data class CreditCardDetails(val on: Boolean, val request: Request?) {
    data class Request(val on: Boolean, val action: CreditCardAction.Request)
}

sealed class CreditCardAction {
    /** Sets tracking [on] for the user at [version]. */
    class Request(val version: Int, val on: Boolean) : CreditCardAction()
}

/** Why a request was turned down. */
sealed class Decline {
    data class Message(val message: ErrorMessage) : Decline()
}
