package units

import android.content.res.Resources

/** [value] density-independent pixels in pixels of the device's display. */
fun dp(value: Int): Float = value * Resources.getSystem().displayMetrics.density
