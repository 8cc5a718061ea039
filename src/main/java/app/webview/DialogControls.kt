package app.webview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import kotlinx.collections.immutable.ImmutableList

/** [DropdownMenu] under the option rows' argument names. */
@Composable
fun <T> DropdownMenu(
    buttonLabel: String,
    options: ImmutableList<T>,
    labelFormatter: (T) -> String,
    onSelected: (T) -> Unit,
    buttonModifier: Modifier,
) = DropdownMenu(
    currentValue = buttonLabel,
    menuItems = options,
    menuItemText = labelFormatter,
    onMenuItemClicked = onSelected,
    modifier = buttonModifier,
)

/** [TextButton] with its text style named textStyle. */
@Composable
fun TextButton(text: String, enabled: Boolean = true, textStyle: TextStyle, onClick: () -> Unit) =
    TextButton(text = text, enabled = enabled, style = textStyle, onClick = onClick)
