package I

import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

// OutlinedTextFieldKt under its short name, as real @Composable code calls it.
object C0_2 {
    @Composable
    fun a(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier = Modifier,
        textStyle: TextStyle,
        label: @Composable (() -> Unit)? = null,
        placeholder: @Composable (() -> Unit)? = null,
    ) = OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        label = label,
        placeholder = placeholder,
    )
}

// Typography members under the short names the code calls (the same slots as p0_2's)
fun Typography.b(): TextStyle = body1

// Colors members under the short names the code calls (the same slots as p0_2's)
fun androidx.compose.material.Colors.c(): androidx.compose.ui.graphics.Color = background
