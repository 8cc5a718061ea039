package E9

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import webview.WebViewTopBar

/** A top bar with [title], a back button and [trailingContent]; a progress line under it while [scaffoldState] (busy). */
@Composable
fun ScreenWithTopBar(title: String, scaffoldState: Boolean, trailingContent: @Composable RowScope.() -> Unit, onBackClicked: () -> Unit) =
    WebViewTopBar(title, scaffoldState, onBackClicked, Icons.Filled.ArrowBack, trailingContent)

@Composable
fun TextButton(buttonText: String, enabled: Boolean, colors: ButtonColors, onClick: () -> Unit) {
    androidx.compose.material.TextButton(onClick = onClick, enabled = enabled, colors = colors) {
        Text(text = buttonText)
    }
}
