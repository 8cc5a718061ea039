/*
 * Reads a Compose Color's channels and builds a Color from floats, with mask bits choosing alpha
 * and colour-space defaults.
 */
package j0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces

typealias q0_2 = Color

// Color: its channels, and boxing (a Color is its own box in source).
fun Color.Companion.y(color: Color): Float = color.red
fun Color.Companion.x(color: Color): Float = color.green
fun Color.Companion.v(color: Color): Float = color.blue
fun Color.Companion.j(color: Color): Color = color
fun Color.B(): Color = this

/** ColorKt */
object s0_2 {
    /**
     * Mask bit 8 forces alpha to 1f, and bit 16 or a null colorSpace gives sRGB; for example, mask
     * 24 ignores both the passed alpha and colorSpace.
     */
    fun e(red: Float, green: Float, blue: Float, alpha: Float, colorSpace: ColorSpace?, mask: Int, marker: Any?): Color =
        Color(
            red, green, blue,
            if (mask and 8 != 0) 1f else alpha,
            if (mask and 16 != 0 || colorSpace == null) ColorSpaces.Srgb else colorSpace
        )
}
