/*
 * Lets a view toggle visibility as a Boolean; an INVISIBLE view also reads false.
 */
package viewutils

import android.view.View

/** Shown (visible) or gone. */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
