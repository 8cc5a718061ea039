/*
 * Maps compiled-Compose calls onto foundation-layout's size, padding and intrinsic-height
 * modifiers. Each float is taken as dp, and a null modifier starts from the empty Modifier. Each
 * set mask bit swaps its argument for the default value.
 */
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// foundation-layout under the short names of the compiled-Compose files. Sizes arrive as Dp values.

/** SizeKt */
object q_2 {
    /**
     * Bit 1 set fills the whole width, whatever fraction holds.
     */
    fun h(modifier: Modifier?, fraction: Float, mask: Int, marker: Any?): Modifier =
        (modifier ?: Modifier).fillMaxWidth(if (mask and 1 != 0) 1f else fraction)

    fun i(modifier: Modifier?, height: Float): Modifier = (modifier ?: Modifier).height(height.dp)
    fun u(modifier: Modifier?, width: Float): Modifier = (modifier ?: Modifier).width(width.dp)
}

/** PaddingKt */
object n_2 {
    fun j(modifier: Modifier?, horizontal: Float, vertical: Float): Modifier =
        (modifier ?: Modifier).padding(horizontal = horizontal.dp, vertical = vertical.dp)

    /**
     * Bit 1 zeroes the horizontal padding and bit 2 the vertical; mask 3 pads nothing.
     */
    fun k(modifier: Modifier?, horizontal: Float, vertical: Float, mask: Int, marker: Any?): Modifier =
        (modifier ?: Modifier).padding(
            horizontal = if (mask and 1 != 0) 0.dp else horizontal.dp,
            vertical = if (mask and 2 != 0) 0.dp else vertical.dp
        )

    /**
     * Bits 1, 2, 4 and 8 zero start, top, end and bottom in that order; mask 5 with 8 on every
     * side keeps only top and bottom at 8 dp.
     */
    fun m(modifier: Modifier?, start: Float, top: Float, end: Float, bottom: Float, mask: Int, marker: Any?): Modifier =
        (modifier ?: Modifier).padding(
            start = if (mask and 1 != 0) 0.dp else start.dp,
            top = if (mask and 2 != 0) 0.dp else top.dp,
            end = if (mask and 4 != 0) 0.dp else end.dp,
            bottom = if (mask and 8 != 0) 0.dp else bottom.dp
        )
}

/** IntrinsicKt */
object i_2 {
    /**
     * Sets the height from the content's min or max intrinsic height.
     */
    fun a(modifier: Modifier, intrinsicSize: IntrinsicSize): Modifier = modifier.height(intrinsicSize)
}
