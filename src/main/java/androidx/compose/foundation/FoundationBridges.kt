/*
 * Maps compiled-Compose calls onto foundation's background and clickable modifiers. A null
 * modifier starts from the empty Modifier, and each set mask bit makes the library default replace
 * that argument; marker is ignored.
 */
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role

/** BackgroundKt */
object c_2 {
    /**
     * Bit 2 set, or no shape, gives RectangleShape; mask 2 with a rounded shape still draws a
     * rectangle.
     */
    fun b(modifier: Modifier?, color: Color, shape: Shape?, mask: Int, marker: Any?): Modifier =
        (modifier ?: Modifier).background(color, if (mask and 2 != 0 || shape == null) RectangleShape else shape)
}

/** ClickableKt */
object e_2 {
    fun e(
        modifier: Modifier?, enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Unit,
        mask: Int, marker: Any?
    ): Modifier = (modifier ?: Modifier).clickable(
        enabled = if (mask and 1 != 0) true else enabled,
        onClickLabel = if (mask and 2 != 0) null else onClickLabel,
        role = if (mask and 4 != 0) null else role,
        onClick = onClick
    )
}
