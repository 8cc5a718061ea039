/*
 * One-off effects for the view: show an error, or run a block against a Fragment.
 */
package app.sepa

import text.ErrorMessage
import kotlin.jvm.functions.Function2

sealed interface ViewEffect {
    data class ShowError(val message: ErrorMessage) : ViewEffect
    class RunBlock(
        val block: (androidx.fragment.app.Fragment) -> Unit,
    ) : ViewEffect
}
