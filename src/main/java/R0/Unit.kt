package R0

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Dp: a Dp is its value in the compiled calls, so h gives the value the layout bridges take. */
object h_2 {
    fun h(value: Float): Float = Dp(value).value
}

/** TextUnitKt */
object w_2 {
    fun h(value: Int): TextUnit = value.sp
}
