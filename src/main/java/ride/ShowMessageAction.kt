package ride

import text.ErrorMessage

/** Knot action: show [message] on the ride screen. */
data class ShowMessageAction(val message: ErrorMessage)
