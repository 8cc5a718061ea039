/*
 * Sets the view to VISIBLE, so it is drawn and takes up layout space.
 */
package base

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}
