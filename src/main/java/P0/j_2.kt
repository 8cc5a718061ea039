package P0

import androidx.compose.ui.text.style.TextAlign

/** TextAlign: `b` stands for its companion, `a()` for Center, `h` boxes a value. */
object j_2 {
    val b: j_2 get() = this
    fun a(): TextAlign = TextAlign.Center
    fun h(value: TextAlign): TextAlign = value
}
