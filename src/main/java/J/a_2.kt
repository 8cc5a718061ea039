package J

import androidx.compose.material.icons.Icons

/** Icons.Filled, reached through its instance as the decompiled code does. */
object a_2 {
    val a: Icons.Filled = Icons.Filled
}
