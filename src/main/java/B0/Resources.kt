/*
 * Reads painter and string resources for Compose: the Composer-taking forms go through
 * readComposable with the passed composer, while the @Composable string form calls stringResource
 * directly.
 */
package B0

import Q.readComposable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** PainterResources_androidKt */
object e_2 {
    fun d(id: Int, composer: Composer, changed: Int): Painter = readComposable(composer) { painterResource(id) }
}

/** StringResources_androidKt */
object h_2 {
    fun a(id: Int, composer: Composer, changed: Int): String =
        readComposable(composer) { androidx.compose.ui.res.stringResource(id) }

    @Composable
    @JvmName("stringResource")
    fun a(id: Int): String = androidx.compose.ui.res.stringResource(id)
}

