/*
 * Wraps the Material switch so each use gets the theme's colours, passing every other argument
 * straight through.
 */
package app.webview

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import theme.themeColors

/**
 * The interaction source is remembered per call site unless the caller passes one in to observe
 * presses.
 */
@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        colors = getColors(),
    )
}

/**
 * Only thumb colours and unchecked track alpha are overridden; dark themes get a more opaque track
 * (0.8 versus 0.38).
 */
@Composable
private fun getColors() =
    SwitchDefaults.colors(
        checkedThumbColor = themeColors().switchThumbChecked,
        uncheckedThumbColor = themeColors().onError,
        uncheckedTrackAlpha = if (themeColors().isLight) 0.38f else 0.8f,
    )
