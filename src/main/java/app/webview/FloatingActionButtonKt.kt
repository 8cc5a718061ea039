/*
 * Wraps the Material floating action button so that one enabled flag controls click handling,
 * press feedback, background colour and elevation together. When disabled, the button still draws
 * but swallows clicks, routes interactions to a DisabledInteractionSource and switches to the
 * theme's disabled colour.
 */
package app.webview

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.FloatingActionButtonElevation
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.interaction.DisabledInteractionSource
import theme.appColors

@Composable
public fun FloatingActionButton(
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small.copy(CornerSize(50)),
    elevation: FloatingActionButtonElevation = FloatingActionButtonDefaults.elevation(),
    content: @Composable () -> Unit,
) {
    // Remembered so the same source survives recomposition, whereas the disabled source below is
    // created anew on every recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // A disabled button ignores interactions and stays nearly flat.
    val disabledInteractionSource = DisabledInteractionSource()
    // All four states (default, pressed, hovered, focused) get the same value, so interaction
    // never lifts the disabled button.
    val disabledElevation = FloatingActionButtonDefaults.elevation(1.dp, 1.dp, 1.dp, 1.dp)
    // The Material button has no enabled parameter, so the guard in onClick is what actually
    // blocks the callback; the styling alone would not.
    androidx.compose.material.FloatingActionButton(
        onClick = { if (enabled) onClick() },
        modifier = modifier,
        interactionSource = if (enabled) interactionSource else disabledInteractionSource,
        shape = shape,
        backgroundColor = if (enabled) appColors().primary else appColors().disabled,
        elevation = if (enabled) elevation else disabledElevation,
        content = {
            content()
        },
    )
}
