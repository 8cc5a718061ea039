/*
 * Exposes Compose's shared RowScope instance as a static field.
 */
package y;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;

/** RowScopeInstance */
public final class I_2 {
    public static final RowScope a = RowScopeInstance.INSTANCE;

    private I_2() {
    }
}
