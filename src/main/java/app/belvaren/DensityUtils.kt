package app.belvaren

import android.content.res.Resources
import kotlin.math.roundToInt

object DensityUtils {
    /** [value] density-independent pixels in pixels of this device. */
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).roundToInt()
}
