/*
 * A singleton that aligns a Column child horizontally through Compose's ColumnScopeInstance.
 */
package y;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

/** ColumnScopeInstance */
public final class i_2 {
    /**
     * The only instance, since the constructor is private.
     */
    public static final i_2 a = new i_2();

    private i_2() {
    }

    public Modifier b(Modifier modifier, Alignment.Horizontal alignment) {
        return ColumnScopeInstance.INSTANCE.align(modifier, alignment);
    }
}
