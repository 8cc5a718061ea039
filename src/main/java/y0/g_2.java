/*
 * A singleton whose methods return the layout-node setup functions from ComposeUiNode's companion:
 * the node constructor, and setters for the composite key hash, the measure policy and the
 * resolved composition locals. Each call reads the companion's property afresh; the object holds
 * no state.
 */
package y0;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** ComposeUiNode: v stands for its companion, whose members build and set up a layout node. */
public final class g_2 {
    public static final g_2 v = new g_2();

    private g_2() {
    }

    public Function0<ComposeUiNode> a() {
        return ComposeUiNode.Companion.getConstructor();
    }

    public Function2<ComposeUiNode, Integer, Unit> b() {
        return ComposeUiNode.Companion.getSetCompositeKeyHash();
    }

    public Function2<ComposeUiNode, MeasurePolicy, Unit> c() {
        return ComposeUiNode.Companion.getSetMeasurePolicy();
    }

    public Function2<ComposeUiNode, CompositionLocalMap, Unit> e() {
        return ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    }
}
