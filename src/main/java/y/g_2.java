/*
 * A static Java entry point to Compose's columnMeasurePolicy. It passes the vertical arrangement,
 * horizontal alignment, composer and change flags through unchanged.
 */
package y;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** ColumnKt: the column's measure policy. */
public final class g_2 {
    /**
     * Static-only holder.
     */
    private g_2() {
    }

    public static MeasurePolicy a(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
