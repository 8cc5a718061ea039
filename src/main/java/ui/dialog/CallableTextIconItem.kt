/*
 * Pairs a drawable icon id and a label with an action to run.
 */
package ui.dialog

import androidx.annotation.DrawableRes
import text.ErrorMessage

data class CallableTextIconItem(
  @DrawableRes val iconId: Int,
  val label: ErrorMessage,
  val callback: () -> Unit,
)
