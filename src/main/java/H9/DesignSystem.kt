/*
 * Gives list items their content colour from the app colours' iconTint, read either as a
 * composable or through readComposable with a passed composer.
 */
package H9

import Q.readComposable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import theme.LocalAppColors

typealias AppTheme = theme.AppTheme

/** Colours of the list items. */
object ListItemDefaults {
    @Immutable
    class Colors(val contentColor: Color)

    @Composable
    @JvmName("currentColors")
    fun colors(): Colors = Colors(LocalAppColors.current.iconTint)

    fun colors(composer: Composer, changed: Int): Colors = readComposable(composer) { colors() }
}
