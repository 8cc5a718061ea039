/*
 * Bridges calls that pass an explicit Composer, changed flags and a default mask to the Compose
 * widgets of the same names. Each wrapper runs its widget through invokeComposable with that
 * composer. Bit n of default stands for the widget's parameter n, counted from 0. When that bit is
 * set, the wrapper passes the widget's own default, and a null nullable argument gets the same
 * fallback.
 */
package app.webview

import Q.invokeComposable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.material.MaterialTheme
import app.collections.MenuItems
import text.ErrorMessage
import text.TextResource
import kotlin.time.Duration

// The widgets in the form compiled-Compose callers use: the composer and its flags follow the
// arguments, and an argument flagged in the default mask takes the widget's own default.

private fun Int.isDefault(bit: Int) = this and (1 shl bit) != 0

/**
 * For example, default = 72 sets bits 3 and 6: modifier becomes Modifier, remainingTime becomes
 * duration, and startTime keeps its argument.
 */
fun CountdownButton(
    text: String, backgroundColor: Color, duration: Duration, modifier: Modifier?, onClick: (() -> Unit)?,
    startTime: Duration, remainingTime: Duration, composer: Composer, changed: Int, default: Int
) = invokeComposable(composer) {
    // Bits 0 to 2 are never checked, so text, backgroundColor and duration always pass as given. A
    // null onClick becomes a no-op.
    CountdownButton(
        text, backgroundColor, duration,
        if (default.isDefault(3)) Modifier else modifier ?: Modifier,
        if (default.isDefault(4) || onClick == null) ({}) else onClick,
        if (default.isDefault(5)) Duration.ZERO else startTime,
        if (default.isDefault(6)) duration else remainingTime
    )
}

/**
 * With bit 2 set, the button is enabled whatever enabled says.
 */
fun RoundedFilledButton(
    text: String, modifier: Modifier?, enabled: Boolean, onClick: () -> Unit,
    composer: Composer, changed: Int, default: Int
) = invokeComposable(composer) {
    RoundedFilledButton(
        text,
        if (default.isDefault(1)) Modifier else modifier ?: Modifier,
        if (default.isDefault(2)) true else enabled,
        onClick
    )
}

fun Switch(
    checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier?, enabled: Boolean,
    interactionSource: MutableInteractionSource?, composer: Composer, changed: Int, default: Int
) = invokeComposable(composer) {
    // A default or null interactionSource is replaced by one remembered in the composition, so it
    // stays the same across recompositions.
    Switch(
        checked, onCheckedChange,
        if (default.isDefault(2)) Modifier else modifier ?: Modifier,
        if (default.isDefault(3)) true else enabled,
        if (default.isDefault(4) || interactionSource == null) remember { MutableInteractionSource() } else interactionSource
    )
}

fun <T> DropdownMenu(
    currentValue: String, menuItems: MenuItems<T>, menuItemText: (T) -> String, onMenuItemClicked: (T) -> Unit,
    modifier: Modifier?, errorMessage: ErrorMessage?, enabled: Boolean, composer: Composer, changed: Int, default: Int
) = invokeComposable(composer) {
    // A default or null errorMessage becomes ErrorMessage.Default, and bit 6 makes the menu
    // enabled.
    DropdownMenu(
        currentValue, menuItems, menuItemText, onMenuItemClicked,
        if (default.isDefault(4)) Modifier else modifier ?: Modifier,
        if (default.isDefault(5) || errorMessage == null) ErrorMessage.Default else errorMessage,
        if (default.isDefault(6)) true else enabled
    )
}

/**
 * imeAction and keyboardType arrive as Any and are cast, so unless bit 6 or 7 is set they must be
 * an ImeAction or a KeyboardType, or the cast throws.
 */
fun labeledOutlinedTextField(
    value: String, label: TextResource, onValueChange: (String) -> Unit, modifier: Modifier?, textStyle: TextStyle?,
    placeholder: TextResource?, imeAction: Any, keyboardType: Any, readOnly: Boolean, enabled: Boolean, isError: Boolean,
    colors: TextFieldColors?, visualTransformation: VisualTransformation?, trailingIcon: (@Composable () -> Unit)?,
    onDone: (KeyboardActionScope.() -> Unit)?, composer: Composer, changed: Int, changed1: Int, default: Int
) = invokeComposable(composer) {
    // The defaults are: overline text style, no placeholder, ImeAction.Next, KeyboardType.Text,
    // not read-only, enabled, not in error, the outlined colors, no visual transformation, and no
    // trailing icon or onDone.
    LabeledOutlinedTextField(
        value, label, onValueChange,
        if (default.isDefault(3)) Modifier else modifier ?: Modifier,
        if (default.isDefault(4) || textStyle == null) MaterialTheme.typography.overline else textStyle,
        if (default.isDefault(5)) null else placeholder,
        if (default.isDefault(6)) ImeAction.Next else imeAction as ImeAction,
        if (default.isDefault(7)) KeyboardType.Text else keyboardType as KeyboardType,
        if (default.isDefault(8)) false else readOnly,
        if (default.isDefault(9)) true else enabled,
        if (default.isDefault(10)) false else isError,
        if (default.isDefault(11) || colors == null) TextFieldDefaults.outlinedTextFieldColors() else colors,
        if (default.isDefault(12) || visualTransformation == null) VisualTransformation.None else visualTransformation,
        if (default.isDefault(13)) null else trailingIcon,
        if (default.isDefault(14)) null else onDone
    )
}
