package warnings

import Q.invokeComposable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import text.ErrorMessage
import text.resolveText

/** A notice shown above the booking button. */
data class Warning(val text: ErrorMessage) {
    companion object {
        /** The stability flag compiled code passes along with a warning list. */
        const val stable = 0
    }
}

/** The warnings, one under another. */
@Composable
fun WarningList(warnings: ImmutableList<Warning>, modifier: Modifier = Modifier) {
    Column(modifier) {
        warnings.forEach {
            Text(resolveText(it.text), Modifier.padding(vertical = 4.dp), color = MaterialTheme.colors.error)
        }
    }
}

/** [WarningList] as compiled code calls it; bit 1 of default leaves the modifier at its default. */
@JvmName("WarningListCompiled")
fun WarningList(warnings: ImmutableList<Warning>, modifier: Modifier?, composer: Composer, changed: Int, default: Int) =
    invokeComposable(composer) { WarningList(warnings, if (default and 2 != 0 || modifier == null) Modifier else modifier) }
