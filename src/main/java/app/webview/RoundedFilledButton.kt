/*
 * Draws a labelled action button on a Material floating action button, sized at least 116 by 36
 * dp, with theme colours chosen by the enabled flag.
 */
package app.webview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.themeColors

/**
 * The underlying button gets no enabled flag, so disabling only swaps colours and ignores clicks.
 */
@Composable
fun RoundedFilledButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // sizeIn sets only minimums, so a long label can widen the button past 116 dp.
    FloatingActionButton(
        modifier = modifier.sizeIn(minWidth = 116.dp, minHeight = 36.dp),
        backgroundColor = if (enabled) themeColors().surface else themeColors().disabled,
        contentColor = if (enabled) themeColors().primaryOnGreyVariant else themeColors().secondaryOnDisabled,
        elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 2.dp, pressedElevation = 2.dp),
        // Clicks are swallowed while the button is disabled.
        onClick = { if (enabled) onClick() },
    ) {
        // The 26 dp side padding keeps the label away from the button's edges.
        Box(
            modifier = Modifier.padding(start = 26.dp, end = 26.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = text)
        }
    }
}
