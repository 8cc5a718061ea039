package base

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Makes the fragment's root view take the touches that reach it, so taps don't fall through to a
 * screen below it in the same container.
 */
fun Fragment.configure(view: View) {
    view.isClickable = true
    view.isFocusable = true
}
