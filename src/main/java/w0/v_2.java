/*
 * Holds one static method that returns Compose's modifier materializer for a given modifier. Java
 * callers get the function that applies that modifier to a layout node.
 */
package w0;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** LayoutKt: the materializer that sets a layout node's modifier. */
public final class v_2 {
    /**
     * The private constructor keeps the holder static-only.
     */
    private v_2() {
    }

    @SuppressWarnings("deprecation")
    public static Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> b(Modifier modifier) {
        return LayoutKt.modifierMaterializerOf(modifier);
    }
}
