package formatting

import androidx.compose.runtime.Composer
import text.ErrorMessage
import text.resolveText

/** An [ErrorMessage] as text, for compiled Compose code that passes its composer by hand. */
object ErrorMessageFormatter {
    fun format(message: ErrorMessage, composer: Composer, changed: Int): String =
        resolveText(message, composer, changed)
}
