/*
 * Wraps an ErrorMessage as an event, printed as Error(message=…).
 */
package app.tipping

import text.ErrorMessage

data class ErrorState(val message: ErrorMessage) {
    override fun toString(): String = "Error(message=$message)"
}
