/*
 * A call failure with an optional message, which is null when a server issue gives none.
 */
package app.payment.iokicall

import text.ErrorMessage
import app.payment.iokicall.CallService.CallResult

data class UnknownError(val message: ErrorMessage?) : CallResult()
