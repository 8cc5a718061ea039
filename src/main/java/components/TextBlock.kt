package components

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import Q.invokeComposable

/** A block of text in the given style and colour. */
@Composable
fun TextBlock(text: String, modifier: Modifier = Modifier, style: TextStyle = LocalTextStyle.current, color: Color = Color.Unspecified) =
    Text(text = text, modifier = modifier, color = color, style = style)

/** [TextBlock] as compiled code calls it: bits 1 to 3 of default leave modifier, style and colour at their defaults. */
@JvmName("TextBlockCompiled")
fun TextBlock(text: String, modifier: Modifier?, style: TextStyle?, color: Long, composer: Composer, changed: Int, default: Int) =
    invokeComposable(composer) {
        TextBlock(
            text,
            if (default and 2 != 0 || modifier == null) Modifier else modifier,
            if (default and 4 != 0 || style == null) LocalTextStyle.current else style,
            if (default and 8 != 0) Color.Unspecified else Color(color.toULong()),
        )
    }
