package J0

import androidx.compose.ui.text.font.FontWeight

/** FontWeight: `b` stands for its companion, `b()` for Bold. */
object A_2 {
    val b: A_2 get() = this
    fun b(): FontWeight = FontWeight.Bold
}
