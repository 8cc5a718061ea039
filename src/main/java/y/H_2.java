/*
 * Applies a Row child's weight modifier from a default mask.
 */
package y;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.ui.Modifier;

/** RowScope: weight, fill defaulting to true. */
public final class H_2 {
    private H_2() {
    }

    public static Modifier c(RowScope scope, Modifier modifier, float weight, boolean fill, int mask, Object marker) {
        // For example, mask 2 with fill false still fills, while mask 0 keeps false. The marker is
        // unused.
        return scope.weight(modifier, weight, (mask & 2) != 0 || fill);
    }
}
