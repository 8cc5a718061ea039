package app.sepa

import text.ErrorMessage
import kotlin.jvm.functions.Function2

private sealed interface ViewEffect {
    data class ShowError(val message: ErrorMessage) : ViewEffect
    /**
     * A plain class, so two RunBlock instances never compare equal.
     */
    class RunBlock(
        val block: Function2<*, *, Unit>,
    ) : ViewEffect
}
