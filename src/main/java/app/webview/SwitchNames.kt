package app.webview

import androidx.compose.runtime.Composable

/** The switch under the parameter names of the pre-booking sheet. */
@Composable
fun Switch(isChecked: Boolean, onChange: ((Boolean) -> Unit)?) = Switch(checked = isChecked, onCheckedChange = onChange)
