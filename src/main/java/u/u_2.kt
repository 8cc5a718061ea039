/*
 * Calls Compose's Image inside invokeComposable and maps bit flags in default to Image's own
 * defaults.
 */
package u

import Q.invokeComposable
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/** ImageKt */
object u_2 {
    /**
     * Each bit set in default takes the default value: 4 modifier, 8 alignment, 16 contentScale,
     * 32 alpha, 64 colorFilter. For example, default = 40 (8 + 32) gives Alignment.Center and
     * DefaultAlpha.
     */
    fun a(
        painter: Painter, contentDescription: String?, modifier: Modifier?, alignment: Alignment?,
        contentScale: ContentScale?, alpha: Float, colorFilter: ColorFilter?,
        composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        // A null modifier, alignment or contentScale also falls back to its default even when its
        // bit is clear.
        Image(
            painter, contentDescription,
            if (default and 4 != 0) Modifier else modifier ?: Modifier,
            if (default and 8 != 0 || alignment == null) Alignment.Center else alignment,
            if (default and 16 != 0 || contentScale == null) ContentScale.Fit else contentScale,
            if (default and 32 != 0) DefaultAlpha else alpha,
            if (default and 64 != 0) null else colorFilter
        )
    }
}
