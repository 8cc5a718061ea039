/*
 * Pairs an error message text with a callback to run for it.
 */
package app.textitem

import text.ErrorMessage

data class CallableTextItem(
    val text: ErrorMessage,
    val callback: () -> Unit
)
