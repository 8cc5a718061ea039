/*
 * A Compose top bar for a web view screen. It stacks a Material TopAppBar, whose navigation button
 * calls onClose, in a column above an optional full-width progress line.
 */
package webview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.Modifier

/**
 * A top bar with [title], a close button (or [navigationIcon]) and [actions]; a progress line under
 * it while [shouldShowProgressIndicator].
 */
@Composable
fun WebViewTopBar(
    title: String,
    shouldShowProgressIndicator: Boolean,
    onClose: () -> Unit,
    navigationIcon: ImageVector = Icons.Filled.Close,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Column {
        // The navigation button always calls onClose, whichever icon is passed, so a back arrow
        // given as navigationIcon still closes.
        TopAppBar(
            title = { Text(text = title) },
            navigationIcon = {
                IconButton(onClick = onClose) {
                    Icon(imageVector = navigationIcon, contentDescription = null)
                }
            },
            actions = actions,
        )
        // No progress value is passed, so the line is the indeterminate kind. Showing or hiding it
        // changes the column's height by the line's thickness.
        if (shouldShowProgressIndicator) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
    }
}
