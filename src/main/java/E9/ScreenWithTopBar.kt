package E9

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ButtonColors
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A top bar with [title], a back button and [trailingContent]; a progress line under it while [scaffoldState] (busy). */
@Composable
fun ScreenWithTopBar(title: String, scaffoldState: Boolean, trailingContent: @Composable RowScope.() -> Unit, onBackClicked: () -> Unit) {
    Column {
        TopAppBar(
            title = { Text(text = title) },
            navigationIcon = {
                IconButton(onClick = onBackClicked) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                }
            },
            actions = trailingContent,
        )
        if (scaffoldState) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
    }
}

@Composable
fun TextButton(buttonText: String, enabled: Boolean, colors: ButtonColors, onClick: () -> Unit) {
    androidx.compose.material.TextButton(onClick = onClick, enabled = enabled, colors = colors) {
        Text(text = buttonText)
    }
}
