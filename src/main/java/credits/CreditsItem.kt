/*
 * Row state for one credits option: selection, texts, tap callback.
 */
package credits

import text.ErrorMessage

data class CreditsItem(
    val isSelected: Boolean,
    val valueText: ErrorMessage,
    val youPayText: ErrorMessage,
    val callback: () -> Unit,
)
