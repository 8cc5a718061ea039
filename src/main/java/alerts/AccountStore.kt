package alerts

import text.ErrorMessage

/** Where a screen's store hands a message to show the user. */
fun interface AccountStore {
    fun action(errorMessage: ErrorMessage)
}
