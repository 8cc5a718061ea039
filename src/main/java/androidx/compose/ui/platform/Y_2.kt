/*
 * Returns the composition local that holds the Android Context.
 */
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal

/** AndroidCompositionLocals_androidKt */
object Y_2 {
    fun g(): ProvidableCompositionLocal<Context> = LocalContext
}
