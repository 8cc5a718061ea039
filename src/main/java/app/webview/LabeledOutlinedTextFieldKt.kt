/*
 * Renders a single-line outlined text field whose label, and optional placeholder, come from
 * TextResource values resolved with asString. The caller owns the text: nothing is stored here, so
 * onValueChange must write the new string back into value or typing has no visible effect.
 * Keyboard capitalization, type and IME action are passed straight through, and the label is
 * always bold body2 regardless of textStyle.
 */
package app.webview

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.input.VisualTransformation
import text.TextResource
import text.asString

/**
 * readOnly still allows focus and selection, while enabled = false also greys the field out;
 * isError only changes colours and adds no message.
 */
@Composable
fun LabeledOutlinedTextField(
    value: String,
    label: TextResource,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.overline,
    placeholder: TextResource? = null,
    imeAction: ImeAction = ImeAction.Next,
    keyboardType: KeyboardType = KeyboardType.Text,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    isError: Boolean = false,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
    onDone: (KeyboardActionScope.() -> Unit)? = null,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
) {
    // wrapContentHeight plus a 56dp minimum lets the field grow for large text but never shrink
    // below 56dp. onDone is only wired to the Done action, so with the default ImeAction.Next it
    // never fires unless the caller also passes ImeAction.Done.
    OutlinedTextField(
        modifier = modifier
            .wrapContentHeight()
            .heightIn(min = 56.dp),
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = KeyboardOptions(capitalization = capitalization, keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onDone = onDone),
        singleLine = true,
        placeholder = placeholder?.let {
            {
                // Uses the same textStyle as the input so the hint lines up with typed text, and
                // maxLines = 1 matches singleLine.
                Text(
                    text = it.asString(),
                    maxLines = 1,
                    style = textStyle,
                )
            }
        },
        label = {
            Text(
                text = label.asString(),
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                style = MaterialTheme.typography.body2,
            )
        },
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        colors = colors,
    )
}
