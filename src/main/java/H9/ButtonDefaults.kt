package H9

import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import theme.themeColors

/** Colours of the design system's text buttons: the theme's primary colour. */
object ButtonDefaults {
    @Composable
    fun colors(): ButtonColors = androidx.compose.material.ButtonDefaults.textButtonColors(contentColor = themeColors().primary)
}
