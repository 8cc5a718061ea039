package app.webview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** [RoundedFilledButton] that takes clicks only while [isLoading] holds, as the credits content passes its result's state. */
@Composable
fun RoundedFilledButton(modifier: Modifier = Modifier, text: String, isLoading: Boolean, onClick: () -> Unit) =
    RoundedFilledButton(text = text, modifier = modifier, enabled = isLoading, onClick = onClick)
