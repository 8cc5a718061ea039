/*
 * Shows a read-only outlined text field holding the current value, which opens a menu of the given
 * items when enabled. The only local state is the expanded flag. Toggling the field flips it,
 * dismissing the menu clears it, and picking an item passes that item to onMenuItemClicked and
 * then clears it. The caller owns the selection and must pass it back as currentValue for the
 * field to change.
 */
package app.webview

import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.DropdownMenu as MaterialDropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.collections.MenuItems
import text.ErrorMessage

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun <T> DropdownMenu(
    currentValue: String,
    menuItems: MenuItems<T>,
    menuItemText: (T) -> String,
    onMenuItemClicked: (T) -> Unit,
    modifier: Modifier = Modifier,
    errorMessage: ErrorMessage = ErrorMessage.Default,
    enabled: Boolean = true,
) {
    // The menu starts closed and the flag survives recomposition through remember, but it is not
    // saved across configuration changes.
    var expanded by remember { mutableStateOf(false) }
    // The toggle lambda reads this state at call time, so it always sees the latest enabled value.
    val enabledState = rememberUpdatedState(enabled)

    // While disabled, toggles are ignored. A menu that is already open still closes on dismissal
    // or on picking an item.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabledState.value) expanded = !expanded },
        modifier = modifier,
    ) {
        val defaultColors = TextFieldDefaults.outlinedTextFieldColors()
        val fieldModifier = Modifier.focusable().fillMaxWidth()
        // Disabled text and label reuse the default colours for the current state
        val textColor = defaultColors.textColor(enabled).value
        val interactionSource = remember { MutableInteractionSource() }
        val colors = TextFieldDefaults.outlinedTextFieldColors(
            disabledTextColor = textColor,
            disabledLabelColor = defaultColors.labelColor(enabled, !enabled, interactionSource).value,
        )

        // Because onValueChange ignores input, the shown text only changes when the caller passes
        // a new currentValue.
        LabeledOutlinedTextField(
            value = currentValue,
            errorMessage = errorMessage,
            onValueChange = {},
            modifier = fieldModifier,
            readOnly = true,
            singleLine = false,
            colors = colors,
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },
        )

        MaterialDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // The callback runs before the menu closes.
            menuItems.forEach { menuItem ->
                DropdownMenuItem(
                    onClick = {
                        onMenuItemClicked(menuItem)
                        expanded = false
                    },
                ) {
                    // Each item is limited to one line, unlike the field itself, whose singleLine
                    // is false.
                    Text(
                        text = menuItemText(menuItem),
                        maxLines = 1,
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
    }
}
