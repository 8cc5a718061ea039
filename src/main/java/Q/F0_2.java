package Q;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** RecomposeScopeImplKt: the changed flags a restarted group passes on. */
public final class F0_2 {
    private F0_2() {
    }

    public static int a(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
