/*
 * Gives short accessor names to fixed Compose constants. The extension yields the empty Modifier,
 * and each function of b_2 returns one preset Alignment.
 */
package d0

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier


/** Modifier.Companion, the empty modifier. */
val Modifier.Companion.a_6: Modifier get() = Modifier

/** Alignment.Companion */
object b_2 {
    /**
     * a returns the object itself, so calls can go through it as through a companion.
     */
    val a: b_2 get() = this
    fun d(): Alignment = Alignment.Center
    fun f(): Alignment.Horizontal = Alignment.CenterHorizontally
    fun g(): Alignment = Alignment.CenterStart
    fun h(): Alignment.Vertical = Alignment.CenterVertically
    fun j(): Alignment.Horizontal = Alignment.Start
    fun k(): Alignment.Vertical = Alignment.Top
    fun m(): Alignment = Alignment.TopStart
}
