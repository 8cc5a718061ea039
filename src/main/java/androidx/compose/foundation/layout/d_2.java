/*
 * Exposes the box's remembered measure policy under a short static name, passing alignment,
 * min-constraint propagation and the composer to BoxKt unchanged.
 */
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** BoxKt: the box's measure policy. */
public final class d_2 {
    private d_2() {
    }

    public static MeasurePolicy g(Alignment alignment, boolean propagateMinConstraints, Composer composer, int changed) {
        return BoxKt.rememberBoxMeasurePolicy(alignment, propagateMinConstraints, composer, changed);
    }
}
