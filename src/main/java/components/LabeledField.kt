package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.webview.LabeledOutlinedTextField
import text.ErrorMessage

/** An outlined text field with a label. */
@Composable
fun labeledOutlinedTextField(value: String, label: ErrorMessage, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) =
    LabeledOutlinedTextField(value = value, label = label, onValueChange = onValueChange, modifier = modifier)
