/*
 * Pairs a label with the action that runs when the item is chosen.
 */
package ui.dialog

import text.ErrorMessage

data class CallableTextItem(
  val text: ErrorMessage,
  val callback: () -> Unit,
)
