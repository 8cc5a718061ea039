package app.webview

import androidx.compose.runtime.Composable

/** [NamedSwitch] under the name the settings screens call it by. */
@Composable
fun namedSwitch(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) =
    NamedSwitch(title, checked, onCheckedChange)
