/*
 * Returns the localized plural string for a quantity from the current context's resources, filled
 * in with any format arguments.
 */
package app.webview

import androidx.annotation.PluralsRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

@ReadOnlyComposable
@Composable
public fun pluralResource(
    @PluralsRes id: Int,
    quantity: Int,
    vararg formatArgs: Any = emptyArray(),
): String {
    // Read so the result is recomputed when the configuration changes.
    LocalConfiguration.current
    // quantity only selects the plural form; if the text shows the number, it must also appear in
    // formatArgs.
    return LocalContext.current.resources.getQuantityString(id, quantity, *formatArgs)
}
