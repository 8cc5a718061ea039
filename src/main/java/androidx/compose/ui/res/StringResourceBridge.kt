package androidx.compose.ui.res

import androidx.compose.runtime.Composer

/** stringResource in the form compiled-Compose callers use, the composer following the id. */
@Suppress("UNCHECKED_CAST")
fun stringResource(id: Int, composer: Composer, changed: Int): String {
    val read: @androidx.compose.runtime.Composable () -> String = { stringResource(id) }
    return (read as (Composer, Int) -> String).invoke(composer, 0)
}
