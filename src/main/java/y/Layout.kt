/*
 * Kotlin objects that forward to Compose layout APIs: fixed arrangements, a composable Spacer
 * call, the two intrinsic sizes, and system-bar inset padding. None holds state; each member
 * returns the library value or modifier it wraps.
 */
package y

import Q.invokeComposable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Arrangement */
object b_2 {
    /**
     * Returns the object itself, so callers reach the other members through it.
     */
    val a: b_2 get() = this
    fun b(): Arrangement.HorizontalOrVertical = Arrangement.Center
    fun e(): Arrangement.Horizontal = Arrangement.Start
    fun f(): Arrangement.Vertical = Arrangement.Top
}

/** SpacerKt */
object K_2 {
    /**
     * The changed flags are not used; only the modifier reaches Spacer.
     */
    fun a(modifier: Modifier, composer: Composer, changed: Int) = invokeComposable(composer) { Spacer(modifier) }
}

/** IntrinsicSize */
object v_2 {
    val Min: IntrinsicSize = IntrinsicSize.Min
    val Max: IntrinsicSize = IntrinsicSize.Max
}

/** WindowInsetsPadding_androidKt */
object U_2 {
    fun a(modifier: Modifier): Modifier = modifier.navigationBarsPadding()
    fun b(modifier: Modifier): Modifier = modifier.statusBarsPadding()
}
