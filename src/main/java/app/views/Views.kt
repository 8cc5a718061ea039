/*
 * Small View helpers: visibility toggles, text taken from an ErrorMessage, and group-wide
 * enabling.
 */
package app.views

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import text.ErrorMessage

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also removes the view from layout, unlike INVISIBLE.
    visibility = View.GONE
}

fun TextView.setText(message: ErrorMessage) {
    text = message.resolve(context)
}

/** Enables or disables the group together with its children. */
fun ViewGroup.applyEnabled(enabled: Boolean) {
    isEnabled = enabled
    // Reaches only direct children, not nested ones.
    children.forEach { it.isEnabled = enabled }
}
