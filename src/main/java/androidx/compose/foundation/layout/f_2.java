/*
 * Exposes box-scope alignment through the single shared instance a, whose b aligns a modifier
 * within its box.
 */
package androidx.compose.foundation.layout;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

/** BoxScopeInstance */
public final class f_2 {
    public static final f_2 a = new f_2();

    private f_2() {
    }

    public Modifier b(Modifier modifier, Alignment alignment) {
        return BoxScopeInstance.INSTANCE.align(modifier, alignment);
    }
}
