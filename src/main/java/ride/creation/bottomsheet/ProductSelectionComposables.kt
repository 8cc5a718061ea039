/*
 * Keeps one composable lambda in a public mutable field. Unless skipped, it loads
 * R.drawable.product_selection_icon through e_2.d and passes the result to h0_2.a, with o_2.S
 * before the body and o_2.R after it only when o_2.G() is true.
 */
package ride.creation.bottomsheet

import Q.*
import Q.l_2
import Q.o_2
import I.h0_2
import Y.c_2
import B0.e_2
import ride.creation.R
import kotlin.jvm.functions.Function2

object ProductSelectionComposables {

    @JvmField
    var `lambda-1`: Function2<l_2, Int, Unit> = c_2.c(
        -804139175, false
    ) { composer: l_2, changed: Int ->
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.s()) {
            // Reached when changed and 0xb equals 2 and composer.s() is true; changed = 6 gives 2
            // and may skip, while changed = 4 gives 0 and draws the icon.
            composer.C()
        } else {
            if (o_2.G()) {
                o_2.S(
                    -804139175,
                    changed,
                    -1,
                    "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ComposableSingletons\$ProductSelectionContentKt.lambda-1.<anonymous> (ProductSelectionContent.kt:75)"
                )
            }
            h0_2.a(
                e_2.d(
                    R.drawable.product_selection_icon,
                    composer,
                    0
                ),
                null, null, 0L,
                composer, 56,
                12
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }
}
