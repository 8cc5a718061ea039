/*
 * Outlined text field whose label slot carries only the error message. It turns red whenever the
 * message is not EMPTY.
 */
package app.webview

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import text.ErrorMessage

/**
 * An outlined field without a label of its own: a non-empty errorMessage is shown in the label
 * slot and marks the field as in error.
 */
@Composable
fun LabeledOutlinedTextField(
    value: String,
    errorMessage: ErrorMessage,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    // Any message other than EMPTY, including a blank one, counts as an error.
    val isError = errorMessage != ErrorMessage.EMPTY
    // Needed to resolve the message to text inside the label.
    val context = LocalContext.current
    // wrapContentHeight lets the field grow with its content, and heightIn keeps it at least 56dp
    // tall.
    OutlinedTextField(
        modifier = modifier
            .wrapContentHeight()
            .heightIn(min = 56.dp),
        value = value,
        onValueChange = onValueChange,
        readOnly = readOnly,
        singleLine = singleLine,
        label = if (isError) {
            { Text(text = errorMessage.resolve(context), maxLines = 1, style = MaterialTheme.typography.body2) }
        } else {
            // With no error the field has no label at all, so any caption must sit outside it.
            null
        },
        trailingIcon = trailingIcon,
        isError = isError,
        colors = colors,
    )
}
