/*
 * A static Java entry point to Compose's rowMeasurePolicy. It passes the arrangement, vertical
 * alignment, composer and change flags through unchanged.
 */
package y;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** RowKt: the row's measure policy. */
public final class G_2 {
    /**
     * Static-only holder.
     */
    private G_2() {
    }

    public static MeasurePolicy a(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
