package Q;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;

/** ComposablesKt: the composite key hash and the invalid-applier error. */
public final class i_2 {
    private i_2() {
    }

    public static int a(Composer composer, int changed) {
        return ComposablesKt.getCurrentCompositeKeyHash(composer, changed);
    }

    public static void c() {
        ComposablesKt.invalidApplier();
    }
}
