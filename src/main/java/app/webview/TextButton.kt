package app.webview

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import theme.themeColors

/**
 * A text button.
 *
 * @param text The string displayed on the button.
 * @param modifier Modifier to apply to the button layout.
 * @param enabled Controls the enabled state of the button. When `false`, this component will not
 * respond to user input, and it will appear visually disabled and disabled to accessibility services.
 * @param style Style applied to the button's text.
 * @param onClick Will be called when the user clicks the button.
 */
@Composable
fun TextButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: TextStyle = LocalTextStyle.current,
    onClick: () -> Unit,
) {
    // This resolves to the Material TextButton, because only that overload takes a content lambda.
    // Content colour is always the theme primary, whatever the MaterialTheme says.
    TextButton(onClick = onClick,
               modifier = modifier,
               enabled = enabled,
               colors = ButtonDefaults.textButtonColors(contentColor = themeColors().primary)) {
        // Gives the label the Button role for accessibility services.
        Text(text = text,
             modifier = Modifier.semantics { role = Role.Button },
             style = style)
    }
}

/**
 * A text button for use in dialogs.
 *
 * @param text The string displayed on the button.
 * @param modifier Modifier to apply to the button layout.
 * @param enabled Controls the enabled state of the button. When `false`, this component will not
 * respond to user input, and it will appear visually disabled and disabled to accessibility services.
 * @param onClick Will be called when the user clicks the button.
 */
@Composable
fun TextButtonInDialog(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Unlike TextButton above, no colours or text style are passed, so the Material text-button
    // defaults apply.
    TextButton(modifier = modifier,
               enabled = enabled,
               onClick = onClick) {
        Text(text = text)
    }
}
