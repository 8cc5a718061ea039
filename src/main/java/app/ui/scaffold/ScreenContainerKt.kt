/*
 * Wraps content in the app theme and a Surface painted with the theme's background color, for
 * screens that have no scaffold.
 */
package app.ui.scaffold

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme
import theme.getAppColors

@Composable
fun ScreenContainer(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    AppTheme {
        val background = getAppColors().background
        Surface(modifier = modifier, color = background, content = content)
    }
}
