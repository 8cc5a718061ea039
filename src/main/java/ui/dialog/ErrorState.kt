/*
 * Error variants for dialogs: a plain message, or a message plus the RideItem to retry.
 */
package ui.dialog

import Ob.RideItem
import text.ErrorMessage

sealed class ErrorState {
  data class Dismissible(
    val text: ErrorMessage,
  ) : ErrorState()

  data class Retryable(
    val text: ErrorMessage,
    val onRetryEvent: RideItem,
  ) : ErrorState()
}
